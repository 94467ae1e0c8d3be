/*
 * Pairs a view that receives a PayResLink with a presenter that requests it for a given order id.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.response.PayResLink;

public interface PaySuccessContract {

    interface View extends IView {
        void responsePayInfo(PayResLink data);
    }

    interface Presenter extends IPresenter<View> {
        void getPaySuccessLink(String orderId);
    }
}
