/*
 * Fetches the balance-payment order list through the "mtop.auction.finalOrder.list" method and
 * passes each result to the contract view. setStatus stores a status filter that requestData reads
 * each time it builds parameters. requestData stores the refresh flag in a field and subscribes a
 * request whose callbacks either replace or append the view's data. The callback reads mIsRefresh
 * when the response arrives, so it uses whatever value the most recent requestData call set, not a
 * captured copy.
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
import cn.sylarel.yiqipai.model.response.BalancePaymentItemResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiBalancePaymentPresenter extends BasePresenter<YiQiPaiBalancePaymentContract.View>
        implements YiQiPaiBalancePaymentContract.Presenter {
    private int mPageNo = 1;
    private int mPageSize = 20;
    private boolean mIsRefresh = false;
    /**
     * -1 means no status filter; in that case requestData still sends the "status" key, with an
     * empty string as its value.
     */
    int pay_status = -1;//-1 不限状态
    private ApiService apiService;

    public YiQiPaiBalancePaymentPresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    public void setStatus(int PayStatus) {
        this.pay_status = PayStatus;
    }

    @Override
    public void requestData(boolean isRefresh) {
        // Stored in a field rather than captured, because the anonymous subscriber below reads
        // mIsRefresh when the response arrives.
        this.mIsRefresh = isRefresh;
        Map<String, Object> params = new HashMap<>();
        // The "status" key is always sent: for example, setStatus(2) sends status=2, while the
        // default -1 sends status="".
        if (pay_status != -1){
            params.put("status", pay_status);
        }else {
            params.put("status", "");
        }

        Log.d("dev_tag", "requestData: pay_status = " + pay_status);
        // Combines the mtop method name, the business params and version "1.0" into the map that
        // the API call takes.
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.finalOrder.list", params, "1.0");
        // The response is flat-mapped through HttpResultFunc into the item list and composed with
        // applyIoSchedulers, and the subscription is registered with the base presenter through
        // addSubscribe.
        addSubscribe(apiService.getBalancePaymentList(requestParams)
                .flatMap(new HttpResultFunc<List<BalancePaymentItemResponse>>())
                .compose(SchedulersCompat.<List<BalancePaymentItemResponse>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<BalancePaymentItemResponse>>() {

                    @Override
                    public void onNext(List<BalancePaymentItemResponse> bidRecordResult) {
                        // A refresh resets mPageNo to 1 and replaces the list; any other call
                        // increments mPageNo and appends. A null list becomes an empty ArrayList,
                        // so the view always receives a non-null list.
                        if (mIsRefresh) {
                            mPageNo = 1;
                            if (bidRecordResult == null) {
                                mView.replaceData(new ArrayList<BalancePaymentItemResponse>());
                            } else {
                                mView.replaceData(bidRecordResult);
                            }
                        } else {
                            mPageNo++;
                            if (bidRecordResult == null) {
                                mView.addData(new ArrayList<BalancePaymentItemResponse>());
                            } else {
                                mView.addData(bidRecordResult);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // onRefreshComplete is called on both completion and error, so the refresh
                        // indicator ends on either path.
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onRefreshComplete();
                        mView.showErrorView();
                    }
                }));

    }
}
