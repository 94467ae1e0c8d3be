/*
 * Loads a fees list page by page and either replaces or appends rows on the view. requestData
 * sends an optional status filter, a page number and a page size under an API name with version
 * "1.0". It unwraps the reply as a list of PoundageListResult. mPageNo records the last page that
 * was applied, so each load-more asks for the page after it. setStatus must be called before
 * requestData for a status filter to take effect.
 */
package cn.sylarel.yiqipai.presenter;

import android.util.Log;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.PoundageListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeesListPresenter extends BasePresenter<FeesListContract.View> implements FeesListContract.Presenter {

    /**
     * Last page applied to the view. A refresh resets it to 1, and each successful load-more adds
     * one.
     */
    private int mPageNo = 1;
    private int mPageSize = 20;
    private boolean mIsRefresh = false;
    /**
     * -1 means no status filter; any other value is sent as "status".
     */
    int pay_status = -1;

    private ApiService apiService;

    public FeesListPresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    public void setStatus(int pay_status) {
        this.pay_status = pay_status;
    }

    @Override
    public void requestData(final boolean refresh) {
        // onNext uses this call's own flag to tell replace from append, so a second call made
        // before the first returns does not change how the first result is applied.
        mIsRefresh = refresh;
        Map<String, Object> maps = new HashMap<>();
        if (pay_status != -1) {
            maps.put("status", pay_status);
        }
        // Example: after a refresh and two load-mores, mPageNo is 3, so the next load-more asks
        // for page 4. A refresh always asks for page 1. The counter only moves in onNext, so a
        // failed load-more asks for the same page again.
        maps.put("pageNo", refresh ? 1 : mPageNo + 1);
        maps.put("pageSize", mPageSize);
        Log.d("qijiaobei", "requestData: pay_status = " + pay_status);
        maps = ParamsManager.composeParams("mtop.auction.poundage.order.list", maps, "1.0");
        addSubscribe(apiService.getFeesList(maps)
                .flatMap(new HttpResultFunc<List<PoundageListResult>>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<PoundageListResult>>() {
                    @Override
                    public void onNext(List<PoundageListResult> feesList) {
                        if (refresh) {
                            mPageNo = 1;
                            if (feesList == null) {
                                // A null list is replaced by an empty one, so a refresh with no
                                // data still clears the old rows.
                                mView.replaceData(new ArrayList<PoundageListResult>());
                            } else {
                                mView.replaceData(feesList);
                            }
                        } else {
                            mPageNo++;
                            if (feesList == null) {
                                // A null page appends nothing, but mPageNo has already advanced.
                                mView.addData(new ArrayList<PoundageListResult>());
                            } else {
                                mView.addData(feesList);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The refresh indicator is stopped both here and in onError, so it ends on
                        // either outcome.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.onRefreshComplete();
                        // Stops the indicator first, then switches to the error view.
                        mView.showErrorView();
                    }
                })
        );
    }
}
