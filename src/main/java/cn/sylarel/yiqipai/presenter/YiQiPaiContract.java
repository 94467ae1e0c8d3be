/*
 * Declares the main screen's contract. The presenter fetches a pop-up ad and checks for a version
 * update. The view can show an ad dialog or an ad list, either with or without items and a
 * position.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.response.AdvResponse;

import java.util.List;

public interface YiQiPaiContract {

  interface View extends IView {
    void showAdvDialog();

    void showAdvList(List<AdvResponse.AdvItemEntity> advList, int position);

    void showAdvList();
  }

  interface Presenter extends IPresenter<YiQiPaiContract.View> {
    /**
     * 获取弹窗广告
     */
    void getAlertDialogAdv();

    /**
     * 检查更新
     */
    void checkVersion();
  }
}
