/*
 * Declares the fee detail screen's contract. The presenter fetches the PoundageDetailResult for an
 * itemId and changes the item's pay type. The view receives the result, a boolean pay-type
 * outcome, an error signal or a refresh-complete signal.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.result.PoundageDetailResult;

public interface YiQiPaiFeesDetailContract {
    interface View extends IView {
        void showPoundageDetail(PoundageDetailResult result);

        void showError();

        void refreshComplete();
        void changePayTypeCallback(boolean success);

    }


    interface Presenter extends IPresenter<View> {
        /**
         * 获取手续费详情
         */
        void getPoundageDetail(String itemId);

        /**
         * The outcome is reported through View.changePayTypeCallback.
         */
        void changePayType(String itemId, String payType);

    }
}
