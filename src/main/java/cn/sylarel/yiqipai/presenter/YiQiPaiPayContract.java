/*
 * Defines the payment flow contract. The presenter fetches the payment methods, the order's
 * payment info, a payment signature for a chosen method and a completion result, and the view
 * receives each through its own callback.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.response.PayInfo;
import cn.sylarel.lib.base.model.response.PaySignResponse;
import cn.sylarel.lib.base.model.response.PayWayResponse;

public interface YiQiPaiPayContract {
    interface View extends IView {
        void showPayWayList(PayWayResponse payWayResponse);

        void responsePayInfo(PayInfo payInfo);

        void doPay(PaySignResponse response);

        /**
         * Called when fetching the signature or the completion result fails.
         */
        void doPayFail();

        void doPayCompletion(boolean buttonMode, String result);
    }

    interface Presenter extends IPresenter<YiQiPaiPayContract.View> {
        void getPayWayList(String orderId);

        void getYiQiPaiPaySigns(String orderId, String paywayId);

        void getPayCompletion(boolean buttonMode, String signs);

        void getPayInit(String orderId);
    }
}
