/*
 * Pairs a presenter with one message action and a view that shows a count message and an unread
 * flag.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface YiQiPaiSubjectMatterListContract {

    interface Presenter extends IPresenter<View> {

        void sendMessage();


    }

    interface View extends IView {

        void showOrderCount(String message);

        void showRespon(boolean hasUnreadMessage);
    }
}
