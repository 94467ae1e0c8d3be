/*
 * Loads the bid records for one item through "mtop.auction.app.auction.bid.record", paging with
 * pageNo and a page size of 500. itemId is sent as-is in every request and stays null until
 * setItemId is called, so setItemId comes first. getBuyRecord asks for page 1 on refresh and
 * pageNo+1 otherwise, and the callback advances pageNo only after a non-refresh response that
 * carries a bid-record object. setRecordData makes no request and shows five new BidRecord
 * objects.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.BidRecord;
import cn.sylarel.yiqipai.model.result.BuyRecordResult;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiBuyRecordPresenter extends BasePresenter<YiQiPaiBuyRecordContract.View>
        implements YiQiPaiBuyRecordContract.Presenter {
    private ApiService apiService;

    private String itemId;
    private int pageNo = 1;
    /**
     * Sent as "pageSize" in every bid-record request.
     */
    private int pageSize = 500;

    public YiQiPaiBuyRecordPresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Builds five default-constructed BidRecord entries and passes them to the view with the given
     * refresh flag; no network call is made.
     */
    public void setRecordData(boolean isRefresh) {
        List<BidRecord> buyRecords = new ArrayList<>();
        buyRecords.add(new BidRecord());
        buyRecords.add(new BidRecord());
        buyRecords.add(new BidRecord());
        buyRecords.add(new BidRecord());
        buyRecords.add(new BidRecord());
        mView.showBuyRecord(isRefresh, buyRecords);
    }

    @Override
    public void getBuyRecord(final boolean isRefresh) {
        // A refresh resets pageNo to 1 before the requested page number is computed.
        if (isRefresh) {
            pageNo = 1;
        }
        Map<String, Object> params = new HashMap<>();
        // Example: with pageNo 1, a refresh requests page 1. A load-more requests page 2 and, on
        // success, pageNo becomes 2, so the next load-more requests page 3.
        params.put("pageNo", isRefresh ? 1 : pageNo + 1);
        params.put("pageSize", pageSize);
        params.put("itemId", itemId);
        // Unlike the other presenters here, composeParams is called without a version argument.
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.app.auction.bid.record", params);
        addSubscribe(apiService.getBuyRecord(requestParams)
                .flatMap(new HttpResultFunc<BuyRecordResult>())
                .compose(SchedulersCompat.<BuyRecordResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<BuyRecordResult>() {

                    @Override
                    public void onNext(BuyRecordResult buyRecordResult) {
                        // The view is updated and pageNo advanced only when getBidRecodVo returns
                        // non-null. Otherwise the list and the page counter stay as they were, and
                        // completion still calls refreshComplete.
                        BuyRecordResult.BidRecordVo bidRecodVo = buyRecordResult.getBidRecodVo();
                        if (bidRecodVo != null) {
                            mView.showTitleWithCount(bidRecodVo.getBidNum());
                            mView.showBuyRecord(isRefresh, bidRecodVo.getBidRecord());
                            if (!isRefresh) {
                                pageNo++;
                            }
                        }
                        Logger.t("dev_tag").d("mtop.auction.app.auction.bid.record ==> onNext()");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The progress dialog and the refresh indicator are closed on both
                        // completion and error.
                        mView.dismissProgressDialog();
                        mView.refreshComplete();
                        Logger.t("dev_tag").d("mtop.auction.app.auction.bid.record ==> onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                        mView.showError();
                        mView.refreshComplete();
                        Logger.t("dev_tag").d("mtop.auction.app.auction.bid.record ==> onError()");
                    }
                }));
    }
}
