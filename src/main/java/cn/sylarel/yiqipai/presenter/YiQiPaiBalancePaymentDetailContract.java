/*
 * Declares the detail screen contract: the presenter loads a detail by item id and changes an
 * item's pay type. The view receives the detail, an error, a refresh-complete signal, and a
 * success flag.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.result.BalancePaymentDetailResult;

public interface YiQiPaiBalancePaymentDetailContract {
    interface View extends IView {
        void showPoundageDetail(BalancePaymentDetailResult result);

        void showError();

        void refreshComplete();

        void changePayTypeCallback(boolean isSuccess);
    }

    interface Presenter extends IPresenter<YiQiPaiBalancePaymentDetailContract.View> {
        void getPoundageDetail(String itemId);

        void changePayType(String itemId, String payType);
    }
}
