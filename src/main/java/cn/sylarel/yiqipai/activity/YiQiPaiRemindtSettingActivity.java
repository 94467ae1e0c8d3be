/*
 * Reminder settings screen, wired to its presenter in both directions. doAction calls noticeinfo,
 * and responseSuccess copies the mobile and the four switch states into the views. Save sends the
 * four switches as 1 or 0 through getVerificationCode. The get-code button checks the new mobile,
 * starts the countdown and requests a code, and successTips handles the outcome. The change button
 * needs both a mobile and a code and calls noticeMobile; chengPhone then clears the inputs, stops
 * the countdown and reloads the settings.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeNoticeInfoResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiRemindtSettingContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiRemindtSettingPresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 提醒设置: the four reminder switches (before the auction, 30 minutes before, app push, SMS) and
 * the mobile that SMS reminders go to, changed with a verification code.
 */
public class YiQiPaiRemindtSettingActivity extends BaseActivity<YiQiPaiRemindtSettingPresenter> implements YiQiPaiRemindtSettingContract.View {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNoticeMobile;
    private CheckBox cbBeforeAuction;
    private CheckBox cbThirtyAuction;
    private CheckBox cbAppNotice;
    private CheckBox cbSmsNotice;
    private TextView tvSave;
    private EditText etNoticeMobile;
    private EditText etVerificationCode;
    private CountDownTimerButton btnGetCode;
    private TextView tvChangeMobile;

    public static void start(Context context) {
        context.startActivity(new Intent(context, YiQiPaiRemindtSettingActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_remindt_setting;
    }

    @Override
    protected YiQiPaiRemindtSettingPresenter initPresenter() {
        return new YiQiPaiRemindtSettingPresenter();
    }

    @Override
    protected void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.remind_setting));
        tvNoticeMobile = findViewById(R.id.tv_notice_mobile);
        cbBeforeAuction = findViewById(R.id.cb_before_auction);
        cbThirtyAuction = findViewById(R.id.cb_thirty_auction);
        cbAppNotice = findViewById(R.id.cb_app_notice);
        cbSmsNotice = findViewById(R.id.cb_sms_notice);
        tvSave = findViewById(R.id.tv_save);
        etNoticeMobile = findViewById(R.id.et_notice_mobile);
        etVerificationCode = findViewById(R.id.et_verification_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        tvChangeMobile = findViewById(R.id.tv_change_mobile);
    }

    @Override
    protected void registerListeners() {
        // Taps within 500 ms of the first are dropped, so finish runs once per burst.
        RxView.clicks(ivBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        // Saves all four switches at once.
        RxView.clicks(tvSave).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid ->
                mPresenter.getVerificationCode(flag(cbBeforeAuction), flag(cbThirtyAuction),
                        flag(cbAppNotice), flag(cbSmsNotice)));
        btnGetCode.setOnClickListener(v -> {
            // Trimmed, so surrounding spaces are dropped before the empty check.
            String mobile = etNoticeMobile.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.showShortToast(mContext, "请输入手机号");
                return;
            }
            // The countdown starts before the request; a failed request stops it in successTips.
            btnGetCode.startCountDown();
            mPresenter.getVerificationCode(mobile);
        });
        // The mobile is checked before the code, so with both empty only 请输入手机号 shows.
        RxView.clicks(tvChangeMobile).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            String mobile = etNoticeMobile.getText().toString().trim();
            String code = etVerificationCode.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.showShortToast(mContext, "请输入手机号");
                return;
            }
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showShortToast(mContext, "请输入验证码");
                return;
            }
            // The arguments go in the order code, then mobile.
            mPresenter.noticeMobile(code, mobile);
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {
        // Loads the stored mobile and switch states that fill the screen.
        mPresenter.noticeinfo();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 1 for a ticked switch, 0 otherwise.
     */
    private int flag(CheckBox checkBox) {
        return checkBox.isChecked() ? 1 : 0;
    }

    @Override
    public void responseSuccess(YiQiPaiMeNoticeInfoResponse response) {
        // A null response leaves the views as they are.
        if (response == null) {
            return;
        }
        // An empty mobile shows 未设置 instead.
        tvNoticeMobile.setText(StringUtils.isEmpty(response.mobile) ? "未设置" : response.mobile);
        // An absent flag counts as off.
        cbBeforeAuction.setChecked(Integer.valueOf(1).equals(response.beforeAuction));
        cbThirtyAuction.setChecked(Integer.valueOf(1).equals(response.thirtyAuction));
        cbAppNotice.setChecked(Integer.valueOf(1).equals(response.appNotice));
        cbSmsNotice.setChecked(Integer.valueOf(1).equals(response.smsNotice));
    }

    @Override
    public void chengPhone(Object response) {
        // Both inputs are cleared and the countdown stopped, so a new code can be requested at
        // once; noticeinfo then refreshes the shown mobile.
        ToastUtils.showShortToast(mContext, "通知手机号修改成功");
        etNoticeMobile.setText("");
        etVerificationCode.setText("");
        btnGetCode.stopCountDown();
        mPresenter.noticeinfo();
    }

    @Override
    public void successTips(Object response) {
        // A String here is the error message of a failed request; the base subscriber has already
        // shown it.
        if (response instanceof String) {
            // Stopping here lets the user ask for a code again without waiting out the countdown.
            btnGetCode.stopCountDown();
        } else {
            ToastUtils.showShortToast(mContext, "验证码已发送");
        }
    }

    @Override
    public void successSave(Object response) {
        ToastUtils.showShortToast(mContext, "保存成功");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep running after the screen is gone.
        btnGetCode.stopCountDown();
        super.onDestroy();
    }
}
