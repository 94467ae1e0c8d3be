/*
 * Shows and changes three message notification switches for the account. doAction asks
 * MessageManagementPresenter for the stored settings, and showMessage ticks each checkbox when its
 * flag is non-zero. Each checkbox change sends the new state back as setMessageSetting(type,
 * value), where value is 1 for checked and 0 for unchecked. The chat push label opens the device
 * notification settings through NotificationsUtils.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.utils.NotificationsUtils;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.MessageSettingResponse;
import cn.sylarel.yiqipai.presenter.MessageManagementContract;
import cn.sylarel.yiqipai.presenter.MessageManagementPresenter;

public class MyMessageManagementActivity extends BaseActivity<MessageManagementPresenter>
        implements MessageManagementContract.View, View.OnClickListener {

    private CheckBox cbExcitingActivity;
    private CheckBox cbChatPush;
    private CheckBox cbServiceNotify;
    private TextView tvMessageSettingChatPush;

    public static void start(Context context) {
        Intent starter = new Intent(context, MyMessageManagementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_message_management;
    }

    @Override
    protected MessageManagementPresenter initPresenter() {
        return new MessageManagementPresenter();
    }

    @Override
    protected void assignViews() {
        tvMessageSettingChatPush = findViewById(R.id.tv_message_setting_chat_push);
        cbExcitingActivity = findViewById(R.id.cb_message_push);
        cbChatPush = findViewById(R.id.cb_chat_push);
        cbServiceNotify = findViewById(R.id.cb_service_notify);
    }

    @Override
    protected void registerListeners() {
        tvMessageSettingChatPush.setOnClickListener(this);
        cbExcitingActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Type codes by checkbox: 1 for cbExcitingActivity, 0 for cbChatPush and 2 for
                // cbServiceNotify; showMessage maps them back from getEnableYcbi, getEnableMI and
                // getEnableYqpApp in the same order.
                mPresenter.setMessageSetting(1, b ? 1 : 0);
            }
        });
        cbChatPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPresenter.setMessageSetting(0, b ? 1 : 0);
            }
        });
        cbServiceNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mPresenter.setMessageSetting(2, b ? 1 : 0);
            }
        });
    }

    @Override
    public void showResponse(int requestCode, boolean b) {

    }

    @Override
    protected void doAction() {
        mPresenter.getMessageSetting();
    }

    @Override
    public void showMessage(MessageSettingResponse response) {

        // Any value other than 0, not only 1, ticks the box. setChecked fires the change listener
        // when it alters the state, so once listeners are registered, applying a server value that
        // differs from the box also sends it back through setMessageSetting.
        if (response.getEnableYcbi() == 0) {
            cbExcitingActivity.setChecked(false);
        } else {
            cbExcitingActivity.setChecked(true);
        }
        if (response.getEnableMI() == 0) {
            cbChatPush.setChecked(false);
        } else {
            cbChatPush.setChecked(true);
        }
        if (response.getEnableYqpApp() == 0) {
            cbServiceNotify.setChecked(false);
        } else {
            cbServiceNotify.setChecked(true);
        }

    }

    @Override
    public void getSuccess() {

    }

    @Override
    public void getFailed(String msg) {
        // Only dismisses the progress dialog; the checkboxes are left as they are.
        mProgressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_message_setting_chat_push) {
            // This label changes no setting itself; it only hands over to
            // NotificationsUtils.gotoSetPage with the application context.
            NotificationsUtils.gotoSetPage(getApplicationContext());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
