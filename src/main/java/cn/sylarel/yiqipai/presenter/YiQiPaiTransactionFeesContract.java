/*
 * Pairs a view and presenter contract that add nothing to IView and IPresenter.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface YiQiPaiTransactionFeesContract {

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }
}
