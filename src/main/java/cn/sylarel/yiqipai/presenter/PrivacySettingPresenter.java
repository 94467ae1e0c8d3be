package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.HttpClientManager;

public class PrivacySettingPresenter extends BasePresenter<PrivacySettingContract.View>
        implements PrivacySettingContract.Presenter{

    /**
     * Typed as the library ApiService from cn.sylarel.lib.base.http, not the app's own
     * ApiService.
     */
    ApiService mApiService;

    public PrivacySettingPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

}
