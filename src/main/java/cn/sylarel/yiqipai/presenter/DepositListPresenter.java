/*
 * Loads the deposit order list for the status chosen by setStatus and feeds it to the list view. A
 * refresh replaces the shown data; any other load appends to it. Every response is treated as the
 * whole remaining list: the view is then marked as having no more items and the footer is shown.
 * If setStatus was never called, mStatus is 0 and that value is sent.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.YiQiPaiDepositList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepositListPresenter extends BasePresenter<DepositListContract.View> implements DepositListContract.Presenter {
    /**
     * Filter value for the list request. Only 6 omits the "status" parameter; any other value,
     * including the initial 0, is sent.
     */
    private int mStatus;
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void requestData(final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        //status为6表示全部
        if (mStatus != 6) {
            // For example, mStatus 2 sends status=2, while 6 leaves the map empty before
            // composing.
            params.put("status", mStatus);
        }
        params = ParamsManager.composeParams("mtop.auction.deposit.order.list", params, "1.0");
        addSubscribe(mApiService
                .getDepositList(params)
                .compose(SchedulersCompat.<List<YiQiPaiDepositList>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<YiQiPaiDepositList>>())
                .subscribe(new BaseSubscriber<List<YiQiPaiDepositList>>() {
                    @Override
                    public void onNext(List<YiQiPaiDepositList> list) {
                        // On refresh, a null or empty list clears the view with a fresh empty list
                        // and shows the empty state; otherwise the list replaces the data.
                        if (isRefresh) {
                            if (list == null || list.size() == 0) {
                                mView.replaceData(new ArrayList<YiQiPaiDepositList>());
                                mView.showEmptyDataw();
                            } else {
                                mView.replaceData(list);
                            }
                        } else {
                            // When appending, null and empty lists both add an empty list, so
                            // addData runs on every response.
                            if (list == null) {
                                mView.addData(new ArrayList<YiQiPaiDepositList>());
                            } else if (list.size() > 0) {
                                mView.addData(list);
                            } else {
                                mView.addData(new ArrayList<YiQiPaiDepositList>());
                            }
                        }
                        // Runs after both branches, so loading always stops after one response.
                        mView.setHasMoreItems(false);
                        mView.showRecyclerViewFoot();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs only on successful completion. On error, the view gets
                        // showErrorView after the default handling instead.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }

    @Override
    public void closeOrder(String orderNo, String auctionNo) {
    }

    @Override
    public void refundAndCloseOrder(String orderNo, String auctionNo) {
    }
}
