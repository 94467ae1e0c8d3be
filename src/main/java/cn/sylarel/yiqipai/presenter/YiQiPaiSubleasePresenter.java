/*
 * Drives a paged sublease list and a separate recommendation banner. requestData asks for page 1
 * on refresh, or otherwise the page after mPageNo. The response sets whether the footer offers
 * more, then replaces or appends the view's data. mPageNo advances only after a successful
 * response, so a failed load-more retries the same page. requestRecommendList sends no parameters
 * and shows a non-empty result as the top banner.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiSubleasePresenter extends BasePresenter<YiQiPaiSubleaseContract.View> implements YiQiPaiSubleaseContract.Presenter {

    /**
     * Last page successfully loaded; it starts at 1, so a first load-more without a refresh asks
     * for page 2.
     */
    private int mPageNo = 1;
    /**
     * Also the full-page threshold that decides whether the footer offers more.
     */
    private int mPageSize = 10;
    /**
     * Set per request. Each response uses the value captured when its own request was made.
     */
    private boolean mIsRefresh=false;
    private ApiService apiService;

    public YiQiPaiSubleasePresenter(){
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        mIsRefresh=isRefresh;
        HashMap<String,Object> data=new HashMap<>();
        // Example: after a refresh mPageNo is 1, so the next load-more sends pageNo 2; on success
        // mPageNo becomes 2 and the following load-more sends 3.
        data.put("pageNo",mIsRefresh? 1 :mPageNo+1);
        data.put("pageSize",mPageSize);

        Map<String,Object> params= ParamsManager
                .composeParams("mtop.auction.sublet.getSubletOrTransferList",data,"1.0");

        addSubscribe(apiService.getSubleaseList(params)
        .flatMap(new HttpResultFunc<List<SubleaseDetailResult>>())
                .compose(SchedulersCompat.<List<SubleaseDetailResult>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<SubleaseDetailResult>>() {
                    // A response of at least mPageSize items, for example 10 of 10, shows the
                    // footer with more to load; 7 items shows it with nothing more.
                    @Override
                    public void onNext(List<SubleaseDetailResult> subleaseDetailResults) {
                        // 设置是否需要加载更多
                        if (subleaseDetailResults.size() >= mPageSize) {
                            mView.showRecyclerViewFoot(true, true);
                        } else {
                            mView.showRecyclerViewFoot(true, false);
                        }

                        // 添加或替换数据
                        if (isRefresh) {
                            // A refresh resets paging to page 1 even when its result is empty.
                            mPageNo=1;
                            if (subleaseDetailResults.size()==0){
                                // An empty refresh shows the empty view instead of replacing the
                                // data.
                                mView.showEmptyView();
                                mView.showRecyclerViewFoot(true,true);
                            }else {
                                mView.replaceData(subleaseDetailResults);
                            }
                        } else {
                            // Load-more counts the page as loaded even when it is empty; the
                            // footer state set above already tells the view there is no more.
                            mPageNo++;
                            mView.addData(subleaseDetailResults);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base handling, the list stops refreshing and switches to the
                        // error view, and mPageNo stays as it was.
                        super.onError(e);
                        mView.onRefreshComplete();
                        mView.showErrorView();
                    }
                }));


    }

    @Override
    public void requestRecommendList() {
        Map<String,Object> params= ParamsManager
                .composeParams("mtop.auction.sublet.getSubletOrTransfeRecommend",new HashMap<String,Object>(),"1.0");

        addSubscribe(apiService.getRecommendList(params)
                .flatMap(new HttpResultFunc<List<SubleaseDetailResult>>())
                .compose(SchedulersCompat.<List<SubleaseDetailResult>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<SubleaseDetailResult>>() {
                    @Override
                    public void onNext(List<SubleaseDetailResult> subleaseDetailResults) {
                        // A null or empty recommendation list leaves the banner untouched.
                        if (subleaseDetailResults!=null&&subleaseDetailResults.size()>0){
                            mView.showTopBanner(subleaseDetailResults);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors get only the base handling; the banner is not changed.
                        super.onError(e);
                    }
                }));

    }
}
