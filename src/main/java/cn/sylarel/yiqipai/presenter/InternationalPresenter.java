/*
 * Fetches country code data and passes the resulting SortModel list to the view. On failure it
 * passes the error's message instead. The request is composed with its API name, run with IO
 * schedulers, unwrapped by HttpResultFunc and registered through addSubscribe.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.request.MyRequest;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.SortModel;

import java.util.List;
import java.util.Map;

public class InternationalPresenter extends BasePresenter<InternationalContract.View> implements InternationalContract.Presenter {

    /**
     * Service proxy created with the presenter.
     */
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getNationalData(MyRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.cat.countryCodes", request);
        addSubscribe(mApiService.getNationalData(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<List<SortModel>>() {
                    @Override
                    public void onNext(List<SortModel> list) {
                        // The list is handed over without checks, so the view has to cope with a
                        // null or empty list.
                        mView.getSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Throwable.getMessage() can be null for exceptions created without a
                        // message, and that null is passed on as is.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

}
