/*
 * Declares the deposit-detail screen's contract. The presenter fetches or creates a deposit detail
 * by order number and changes an item's pay type. The view receives the detail response, a boolean
 * pay-type result, an error signal or a refresh-complete signal. YiQiPaiBondDetailPresenter
 * implements the Presenter side.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.YiQiPaiBondDetailResponse;

public interface YiQiPaiBondDetailContract {
    interface View extends IView {
        /**
         * 展示保证金详情
         */
        void showBondDetail(YiQiPaiBondDetailResponse response);

        void showCreateBond(YiQiPaiBondDetailResponse response);

        void changePayTypeCallback(boolean success);

        void showError();

        void refreshComplete();

    }


    interface Presenter extends IPresenter<YiQiPaiBondDetailContract.View> {
        /**
         * 创建保证金详情
         */
        void createBondDetail(String orderNo, String token, int status);

        /**
         * 获取保证金详情 "mtop.auction.deposit.order.detail"
         */
        void getBondDetail(String orderNo);

        /**
         * The result is reported through View.changePayTypeCallback.
         */
        void changePayType(String itemId, String payType);
    }
}
