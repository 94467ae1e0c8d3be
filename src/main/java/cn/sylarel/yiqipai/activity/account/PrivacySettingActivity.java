/*
 * Shows whether the app holds camera, gallery, audio-recording and contacts permissions and keeps
 * the personalised-recommendation switch in preferences. setWidget reads each permission state
 * through PermissionCompat and the stored switch value. It runs both when views are assigned and
 * in onRestart, so returning from the system settings page refreshes every row. Tapping any
 * permission row opens that settings page. Toggling the checkbox writes the new value straight to
 * SharedPreferencesManager.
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
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.utils.PermissionCompat;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.presenter.PrivacySettingContract;
import cn.sylarel.yiqipai.presenter.PrivacySettingPresenter;

/**
 * 隐私设置页面
 */

public class PrivacySettingActivity extends BaseActivity<PrivacySettingPresenter> implements PrivacySettingContract.View, View.OnClickListener {

    private TextView tvCameraSetting;//相机权限
    private TextView tvAlbumSetting;//相册权限
    private TextView tvMicrophonePermissions;//麦克风权限
    private TextView tvAddressBookPermissions;//通讯录权限
    private CheckBox cbPersonalizedContentPermissions;//个性化内容推荐

    public static void start(Context context) {
        Intent starter = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected PrivacySettingPresenter initPresenter() {
        return new PrivacySettingPresenter();
    }

    @Override
    protected void assignViews() {
        tvCameraSetting = findViewById(R.id.tv_camera_setting);
        tvAlbumSetting = findViewById(R.id.tv_album_setting);
        tvMicrophonePermissions = findViewById(R.id.tv_microphone_permissions);
        tvAddressBookPermissions = findViewById(R.id.tv_address_book_permissions);
        // setWidget is called here so the rows show current state as soon as the views exist.
        cbPersonalizedContentPermissions = findViewById(R.id.cb_personalized_content_permissions);
        setWidget();
    }

    public void setWidget() {
        setTextColor(PermissionCompat.getInstance().checkCameraPermission(this), tvCameraSetting);
        setTextColor(PermissionCompat.getInstance().checkGalleryPermission(this), tvAlbumSetting);
        setTextColor(PermissionCompat.getInstance().checkcRecordAudioPermission(this), tvMicrophonePermissions);
        setTextColor(PermissionCompat.getInstance().checkReadContactsPermission(this), tvAddressBookPermissions);

        // The recommendation switch defaults to off when nothing has been stored yet.
        if (SharedPreferencesManager.getBoolean(MMkvKey.PERSONALIZED_RECOMMENDATION, false)) {
            cbPersonalizedContentPermissions.setChecked(true);
        } else {
            cbPersonalizedContentPermissions.setChecked(false);
        }
    }

    /**
     * A granted permission shows "已开启" in color_757575; a missing one shows "去设置" in color_45A4E8
     * to invite a tap.
     */
    public void setTextColor(boolean isGranted, TextView textView) {
        if (isGranted) {
            textView.setText("已开启");
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_757575));
        } else {
            textView.setText("去设置");
            textView.setTextColor(mActivity.getResources().getColor(R.color.color_45A4E8));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Permissions may have changed in the system settings opened from onClick, so the rows and
        // the checkbox are re-read on return.
        setWidget();
    }

    @Override
    protected void doAction() {
    }

    @Override
    protected void registerListeners() {
        tvCameraSetting.setOnClickListener(this);
        tvAlbumSetting.setOnClickListener(this);
        tvMicrophonePermissions.setOnClickListener(this);
        tvAddressBookPermissions.setOnClickListener(this);
        // Each check change is stored at once, with no confirm step. When setWidget calls
        // setChecked and this listener fires, it only writes back the value just read.
        cbPersonalizedContentPermissions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferencesManager.putBoolean(MMkvKey.PERSONALIZED_RECOMMENDATION, b);
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    public void onClick(View view) {
        // All four rows lead to the same app settings page whether the permission is granted or
        // not; the user changes it there and onRestart shows the result.
        switch (view.getId()) {
            case R.id.tv_camera_setting://相机开关
            case R.id.tv_album_setting://相册开关
            case R.id.tv_microphone_permissions://麦克风权限
            case R.id.tv_address_book_permissions://通讯录权限
                PermissionCompat.getInstance().toSelfSetting(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
