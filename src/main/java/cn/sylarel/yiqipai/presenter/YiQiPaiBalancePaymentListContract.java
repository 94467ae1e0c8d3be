/*
 * Pairs a view and a presenter interface that declare no methods beyond IView and IPresenter.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface YiQiPaiBalancePaymentListContract {

    interface View extends IView {
    }

    interface Presenter extends IPresenter<YiQiPaiBalancePaymentListContract.View> {
    }
}
