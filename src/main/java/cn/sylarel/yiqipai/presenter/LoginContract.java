/*
 * Contract for logging in with a WeChat authorization code: the presenter takes the code, and the
 * view learns of success or failure.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface LoginContract {

    public interface View extends IView {
        /**
         * 请求微信登录成功
         */
        void requestWxLoginSuccess();

        /**
         * 请求微信登录失败
         * @param msg 失败信息
         */
        void requestWxLoginFailed(String msg);
    }

    public interface Presenter extends IPresenter<View> {
        /**
         * 使用微信获得的code进行登录
         * @param code 微信获得code
         */
        void doWXLogin(String code);
    }
}
