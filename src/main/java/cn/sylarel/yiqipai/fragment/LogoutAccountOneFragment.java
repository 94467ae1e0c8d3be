/*
 * Collects the user's reason for closing the account as the first step of a multi-step flow. A
 * RadioGroup listener keeps reasonCheckPosition in step with the checked button and toggles the
 * views tied to that choice: two links to the change-phone screen and a free-text box. When Next
 * is tapped, the position is validated and converted to reason text by getLogoutAccountReason. The
 * position and text are then handed to the host activity through OnSelectedClickListener with
 * event code 1. There is no presenter and no event-bus registration, so all state lives in this
 * fragment's fields.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.account.ChangePhoneReadyActivity;
import cn.sylarel.yiqipai.interfaces.OnSelectedClickListener;

/**
 * @describe 注销账户-第一步-选择离开原因
 */

public class LogoutAccountOneFragment extends BaseFragment {
    /**
     * 注销账户单选框选择的原因：-1 为未选择，0 到 7 对应固定的原因，8 为手动填写的其他原因
     */

    private int reasonCheckPosition = -1;
    /**
     * Holds the reason buttons; its checked-change listener is the only place reasonCheckPosition
     * is written.
     */
    private RadioGroup logoutAccountOneRadio;
    /**
     * Change-phone link shown only for reason 0; it is INVISIBLE otherwise, so its layout space
     * stays reserved.
     */
    private TextView logoutAccountOneGoReplaceNumberOne;
    /**
     * Change-phone link shown only for reason 1; it is INVISIBLE otherwise, like the first link.
     */
    private TextView logoutAccountOneGoReplaceNumberTwo;
    /**
     * Free-text reason box, shown only for reason 8 and read by getLogoutAccountReason for that
     * position.
     */
    private EditText logoutAccountOneInputReason;
    private TextView logoutAccountOneNextStep;

    /**
     * No presenter is created, so this step only collects input locally and makes no requests.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * registerListeners dereferences every field bound here, so the views must be bound before it
     * runs.
     */
    @Override
    protected void assignViews(View view) {
        logoutAccountOneRadio = view.findViewById(R.id.logout_account_one_radio);
        logoutAccountOneGoReplaceNumberOne = view.findViewById(R.id.logout_account_one_go_replace_number_one);
        logoutAccountOneGoReplaceNumberTwo = view.findViewById(R.id.logout_account_one_go_replace_number_two);
        logoutAccountOneInputReason = view.findViewById(R.id.logout_account_one_input_reason);
        logoutAccountOneNextStep = view.findViewById(R.id.logout_account_one_next_step);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_logout_account_one;
    }

    @Override
    protected void registerListeners() {
        //单选框
        logoutAccountOneRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch maps one button id to its position (radio_one to 0 through
                // radio_nine to 8) and sets all three dependent views, so no view keeps a state
                // left over from the previous choice.
                if (checkedId == R.id.logout_account_one_radio_one) {
                    reasonCheckPosition = 0;
                    // Only reasons 0 and 1 expose a shortcut to the change-phone screen, and each
                    // shows only its own link.
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.VISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_two) {
                    reasonCheckPosition = 1;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.VISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_three) {
                    reasonCheckPosition = 2;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_four) {
                    reasonCheckPosition = 3;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_five) {
                    reasonCheckPosition = 4;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_six) {
                    reasonCheckPosition = 5;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_seven) {
                    reasonCheckPosition = 6;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_eight) {
                    reasonCheckPosition = 7;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                } else if (checkedId == R.id.logout_account_one_radio_nine) {
                    reasonCheckPosition = 8;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    // Position 8 is the write-in reason, so the input box becomes visible; it is
                    // GONE in every other branch.
                    logoutAccountOneInputReason.setVisibility(View.VISIBLE);
                } else {
                    // Reached for any id not listed above, including -1, which RadioGroup reports
                    // when its check is cleared; this resets to the unselected state.
                    reasonCheckPosition = -1;
                    logoutAccountOneGoReplaceNumberOne.setVisibility(View.INVISIBLE);
                    logoutAccountOneGoReplaceNumberTwo.setVisibility(View.INVISIBLE);
                    logoutAccountOneInputReason.setVisibility(View.GONE);
                }
            }
        });
        //跳转更换手机号页面
        logoutAccountOneGoReplaceNumberOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open the same change-phone screen from the host activity.
                ChangePhoneReadyActivity.start(mActivity);
            }
        });
        //跳转更换手机号页面
        logoutAccountOneGoReplaceNumberTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneReadyActivity.start(mActivity);
            }
        });
        //下一步，跳转第二步
        logoutAccountOneNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: nothing selected first, then an empty write-in; fixed
                // reasons 0 to 7 always pass.
                if (reasonCheckPosition == -1) {
                    ToastUtils.showShortToast(mActivity, "请选择离开原因");
                } else if (reasonCheckPosition == 8 && TextUtils.isEmpty(getLogoutAccountReason())) {
                    ToastUtils.showShortToast(mActivity, "请填写离开原因");
                } else {
                    // Does nothing if the host activity does not implement
                    // OnSelectedClickListener. Both the position and the resolved text are passed;
                    // for example, choosing radio_three sends (1, 2, the fixed text for reason 2).
                    if (getActivity() instanceof OnSelectedClickListener) {
                        ((OnSelectedClickListener) getActivity()).onItemClick(1, reasonCheckPosition, getLogoutAccountReason());
                    }
                }
            }
        });

    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void doAction() {

    }

    /**
     * 本地编码的注销账户的原因
     */
    private String getLogoutAccountReason() {
        // Defaults to the empty string, which is what -1 or any unknown position yields.
        String reason = "";
        switch (reasonCheckPosition) {
            // Positions 0 to 7 map to fixed texts whose order must match the button-to-position
            // mapping in the checked-change listener.
            case 0:
                reason = "需要更换绑定的手机号";
                break;
            case 1:
                reason = "该手机号已不再使用";
                break;
            case 2:
                reason = "存在多个义采宝账号/商铺";
                break;
            case 3:
                reason = "没有想要的货源";
                break;
            case 4:
                reason = "采购体验不友好";
                break;
            case 5:
                reason = "商铺经营没有生意/接不到单子";
                break;
            case 6:
                reason = "促销推送/短信骚扰";
                break;
            case 7:
                reason = "交易安全/隐私顾虑";
                break;
            case 8:
                // Only position 8 reads user input, trimmed so leading and trailing spaces are not
                // sent.
                reason = logoutAccountOneInputReason.getText().toString().trim();
                break;
            default:
                break;
        }
        return reason;
    }
}
