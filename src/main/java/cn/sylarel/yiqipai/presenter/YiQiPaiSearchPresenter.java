/*
 * Backs the search screen with three server calls: fetching the keyword history, clearing it, and
 * fetching suggestions for a query. Each builds a parameter map tagged with an API method name,
 * sends it through ApiService, and passes the unwrapped result to the matching View callback. The
 * calls are independent; no state is kept between them besides the shared service.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiSearchPresenter extends BasePresenter<YiQiPaiSearchContract.View> implements YiQiPaiSearchContract.Presenter {

    ApiService mApiService;

    public YiQiPaiSearchPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getSearchKeywordHistory() {
        Map<String, Object> params = new HashMap<>();
        // The history request carries no values of its own, only the method name added by
        // composeParams.
        params = ParamsManager.composeParams("mtop.auction.app.search.history", params);
        addSubscribe(mApiService.getSearchHistory(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<String>>())
                .subscribe(new BaseSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> list) {
                        mView.getHistorySuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError is overridden without calling super, so only the view's
                        // getHistoryFailed sees the error, and its message may be null for
                        // exceptions that have none.
                        mView.getHistoryFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void clearSearchKeywordHistory() {
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.auction.app.search.history.clear", params);
        addSubscribe(mApiService.clearSearchHistory(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object erroMsg) {
                        // The payload is ignored; any successful response counts as a cleared
                        // history.
                        mView.clearHistorySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @Override
    public void associativeKeywords(String queryWord) {
        Map<String, Object> params = new HashMap<>();
        // The query is sent as searchKey exactly as given, so an empty or null query is passed
        // through unchanged.
        params.put("searchKey", queryWord);
        params = ParamsManager.composeParams("mtop.auction.app.search.suggest", params);
        addSubscribe(mApiService.getSearchSuggest(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<String>>())
                .subscribe(new BaseSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> list) {
                        mView.showSearchSuggestKeyword(list);
                    }
                }));
    }

}
