/*
 * Defines the contract for the personal auction page: one presenter request whose data comes back
 * through responseSuccess.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeDataResponse;

public interface YiQiPaiMeContract {
    interface View extends IView{
        void responseSuccess(YiQiPaiMeDataResponse response);
    }

    interface Presenter extends IPresenter<YiQiPaiMeContract.View> {
        void myAuction();
    }
}
