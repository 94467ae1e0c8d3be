/*
 * Pairs a View and a Presenter that add no methods beyond IView and IPresenter.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface PrivacySettingContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {
    }

}
