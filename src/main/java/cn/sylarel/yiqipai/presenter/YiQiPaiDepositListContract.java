/*
 * Declares the deposit list's contract: the presenter exposes sendMessage, and the view can show a
 * success flag and an order-count string.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface YiQiPaiDepositListContract {
    interface View extends IView {
        void showRespon(boolean is_success);

        void showOrderCount(String orderCountStr);
    }

    interface Presenter extends IPresenter<View> {
        void sendMessage();
    }
}
