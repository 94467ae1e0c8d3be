/*
 * Presenter for the deposit list. It obtains the shared ApiService in its constructor, but
 * sendMessage has an empty body, so calling it sends no request and makes no view call.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.yiqipai.http.ApiService;

public class YiQiPaiDepositListPresenter extends BasePresenter<YiQiPaiDepositListContract.View>
    implements YiQiPaiDepositListContract.Presenter {
  private ApiService apiService;

  public YiQiPaiDepositListPresenter() {
    apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
  }

  @Override
  public void sendMessage() {

  }
}
