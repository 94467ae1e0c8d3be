/*
 * Declares the deposit screen's contract. The presenter can build the deposit, create it with an
 * order number, token and int pay type, or change an item's pay type. The view receives a
 * YiQiPaiBondDetailResponse, a boolean pay-type result, or signals that a request has finished or
 * failed.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.YiQiPaiBondDetailResponse;

public interface YiQiPaiBondContract {
    interface View extends IView {
        void showCreateBond(YiQiPaiBondDetailResponse response);

        /**
         * 展示保证金页面UI
         */
        void showBond(YiQiPaiBondDetailResponse response);

        /**
         * Receives true when the pay-type update emits a value and false when it errors.
         */
        void changePayTypeCallback(boolean success);

        void refreshComplete();

        void showError();

    }

    interface Presenter extends IPresenter<YiQiPaiBondContract.View> {
        /**
         * 创建保证金
         */
        void createBond(String orderNo, String token, int status);

        /**
         * 获取保证金
         */
        void getBond(String orderNo);

        void changePayType(String itemId, String payType);
    }
}
