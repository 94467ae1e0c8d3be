/*
 * Supplies the presenter side of the subject-matter-list contract and obtains an ApiService from
 * HttpClientManager when constructed.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.yiqipai.http.ApiService;

public class YiQiPaiSubjectMatterListPresenter extends BasePresenter<YiQiPaiSubjectMatterListContract.View> implements YiQiPaiSubjectMatterListContract.Presenter {

    private ApiService apiService;

    public YiQiPaiSubjectMatterListPresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void sendMessage() {
    }
}
