/*
 * Declares a list view, extending both IListView and IView, and a presenter whose requestData
 * takes a boolean isReflash flag.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IListView;
import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface YiQiPaiBalancePaymentContract {

    interface View extends IListView, IView {
    }

    interface Presenter extends IPresenter<YiQiPaiBalancePaymentContract.View> {
        void requestData(boolean isReflash);
    }
}
