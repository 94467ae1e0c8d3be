/*
 * Drives phone login and its side requests. Verification code, invite code and notification
 * changes go through the app ApiService held in mApiService, and the privacy agreement check goes
 * through the library ApiService. Login itself is delegated to ChapterLoginRequest, whose
 * LoginCallback steps open and close a progress dialog around the result. Each request is
 * registered with addSubscribe; several report only success or only failure to the view, and
 * changeMessageNotify reports neither.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.login.ChapterLoginRequest;
import cn.sylarel.lib.base.manager.login.LoginCallback;
import cn.sylarel.lib.base.model.response.PrivacyPolicyResponse;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.View> implements PhoneLoginContract.Presenter {
    ApiService mApiService;

    public PhoneLoginPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getVerificationCode(GetVerificationCodeRequest verificationCodeParam) {
        // The verification request object is passed whole as the business parameters.
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.getVerificationCode", verificationCodeParam);
        addSubscribe(mApiService.getVerificationCode(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    // Success has no view callback; only failure reaches the view, through
                    // getVerificationFailed.
                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void loginByChapter(String s, String mCode) {
        ChapterLoginRequest chapterLoginRequest = new ChapterLoginRequest(s, mCode);
        // loginSuccess and loginFailed both close the dialog opened in loginStart before notifying
        // the view.
        chapterLoginRequest.login(new LoginCallback() {
            @Override
            public void loginStart() {
                mView.showProgressDialog("正在登录");
            }

            @Override
            public void loginSuccess(String userId) {
                mView.dismissProgressDialog();
                // The user id from the callback is passed as the view's account argument.
                mView.loginSuccess(userId);
            }

            @Override
            public void loginFailed() {
                mView.dismissProgressDialog();
                // Failure carries no detail, so the view receives an empty string.
                mView.loginFailed("");
            }
        });
    }

    @Override
    public void addUserInviteCode(String code) {
        Map<String, Object> bizParams = new HashMap<>();
        // The code is sent as-is under the inviteCode key, with no check for null or empty.
        bizParams.put("inviteCode", code);
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.addUserInviteCode", bizParams);
        addSubscribe(mApiService.addUserInviteCode(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        mView.addUserInviteCodeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getUcPrivacyAgreementCheck() {
        Map<String, Object> bizParams = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.uc.privacyAgreement.check", bizParams);
        // Uses the library ApiService, looked up on each call, rather than mApiService.
        // HttpResultFunc is applied here before the scheduler compose, the reverse of the other
        // requests.
        addSubscribe(HttpClientManager.getInstance().getApiService(cn.sylarel.lib.base.http.ApiService.class)
                .getUcPrivacyAgreementCheck(params)
                .flatMap(new HttpResultFunc<PrivacyPolicyResponse>())
                .compose(SchedulersCompat.<PrivacyPolicyResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PrivacyPolicyResponse>() {
                    @Override
                    public void onNext(PrivacyPolicyResponse privacyPolicyResponse) {
                        // A null response produces no callback at all, neither a check result nor
                        // an error.
                        if (privacyPolicyResponse != null) {
                            mView.showUcPrivacyAgreementCheck(privacyPolicyResponse.isHasAgree());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, so BaseSubscriber's default error
                        // handling is skipped and only the view reacts.
                        mView.showUcPrivacyAgreementError();
                    }
                }));
    }

    @Override
    public void changeMessageNotify(final int type, int status) {
        Map<String, Object> bizParams = new HashMap<>();
        // Only 0 selects enableMI. Every other type, including 2, writes enableYcbi, so type 2
        // with status 1 sends {enableYcbi=1}.
        if (type == 0) {
            bizParams.put("enableMI", status);
        } else {
            bizParams.put("enableYcbi", status);
        }
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.updateAppInfoSetting", bizParams);
        addSubscribe(mApiService.setMessageSetting(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    // Neither outcome of this request is reported to the view.
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

}
