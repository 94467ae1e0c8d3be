/*
 * Third step of account closing: requests an SMS code for the bound phone and submits it together
 * with the chosen reason. Code requests go through LogoutAccountThreePresenter on doAction and
 * again each time the fragment is un-hidden. The presenter answers through the Contract.View
 * callbacks, which start or stop the countdown button. Confirming reads the reason from static
 * fields on LogoutAccountActivity and, on success, forwards the response to the host activity with
 * event code 3.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.utils.KeyboardUtils;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.account.LogoutAccountActivity;
import cn.sylarel.yiqipai.interfaces.OnSelectedClickListener;
import cn.sylarel.yiqipai.model.response.LogoutUserResponse;
import cn.sylarel.yiqipai.presenter.LogoutAccountThreeContract;
import cn.sylarel.yiqipai.presenter.LogoutAccountThreePresenter;

/**
 * @describe 注销账户-第三步-手机绑定短信验证码校验
 */

public class LogoutAccountThreeFragment extends BaseFragment<LogoutAccountThreePresenter> implements LogoutAccountThreeContract.View {
    private EditText fragmentLogoutAccountThreeVerificationCode;
    /**
     * Countdown button: a successful send starts it, while a failed send or view teardown stops
     * it.
     */
    private CountDownTimerButton fragmentLogoutAccountThreeSmsCode;
    private TextView fragmentLogoutAccountThreeDetermine;

    @Override
    protected LogoutAccountThreePresenter initPresenter() {
        return new LogoutAccountThreePresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void assignViews(View view) {
        fragmentLogoutAccountThreeVerificationCode = (EditText) view.findViewById(R.id.fragment_logout_account_three_verification_code);
        fragmentLogoutAccountThreeSmsCode = (CountDownTimerButton) view.findViewById(R.id.fragment_logout_account_three_sms_code);
        fragmentLogoutAccountThreeDetermine = (TextView) view.findViewById(R.id.fragment_logout_account_three_determine);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_logout_account_three;
    }

    @Override
    protected void registerListeners() {
        //获取验证码
        fragmentLogoutAccountThreeSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual resend uses the same presenter request as the automatic one in
                // doAction.
                mPresenter.getVeriCodeByLogoutUserOrShop();
            }
        });
        //校验验证码
        fragmentLogoutAccountThreeDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    // mActivity is null-checked before use; the keyboard is hidden before
                    // validation, so it closes even when the code is empty.
                    KeyboardUtils.hideSoftInputMethod(mActivity);
                }
                String verificationCode = fragmentLogoutAccountThreeVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showShortToast(mActivity, "请填写验证码");
                } else {
                    // Reason text and position are read from static fields of
                    // LogoutAccountActivity at click time, not from this fragment, so whatever
                    // those fields hold then is what gets submitted.
                    mPresenter.getLogoutUser(LogoutAccountActivity.otherReasonString, LogoutAccountActivity.reasonCheckPosition, verificationCode);
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected void doAction() {
        // Requests a code as soon as this step first runs its action.
        mPresenter.getVeriCodeByLogoutUserOrShop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mPresenter is null-checked before use, and only becoming visible (hidden is false)
        // triggers a new code request.
        if (mPresenter != null) {
            if (!hidden) {  //显示
                mPresenter.getVeriCodeByLogoutUserOrShop();
            }
        }
    }

    @Override
    public void showVeriCodeByLogoutUserOrShop() {
        // The countdown begins only on a successful send; a failure calls showVeriCodeFail
        // instead.
        fragmentLogoutAccountThreeSmsCode.startCountDown();
        ToastUtils.showShortToast(mActivity, "验证码发送成功");
    }

    @Override
    public void showVeriCodeFail() {
        fragmentLogoutAccountThreeSmsCode.stopCountDown();
    }

    @Override
    public void showLogoutUser(LogoutUserResponse response) {
        // Event code 3 marks the end of this step; if the host does not implement
        // OnSelectedClickListener, the response is dropped.
        if (getActivity() instanceof OnSelectedClickListener) {
            ((OnSelectedClickListener) getActivity()).onItemClick(3, response);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown when the view is torn down, before the base class tears down the
        // rest.
        fragmentLogoutAccountThreeSmsCode.stopCountDown();
        super.onDestroyView();
    }
}
