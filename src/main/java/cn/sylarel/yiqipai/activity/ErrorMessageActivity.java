/*
 * Read-only screen that shows one string extra in a TextView; it has no presenter and does not
 * register with the event bus.
 */
package cn.sylarel.yiqipai.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.yiqipai.R;

/**
 * 崩溃信息: shows the crash report that AppException passes under the "error" extra (debug and
 * test builds only).
 */
public class ErrorMessageActivity extends BaseActivity {

    private static final String KEY_ERROR = "error";

    private TextView tvErrorMessage;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_error_message;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void assignViews() {
        tvErrorMessage = findViewById(R.id.tv_error_message);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing key shows empty text. This relies on tvErrorMessage having been found in
        // assignViews before the extras are read.
        tvErrorMessage.setText(extras.getString(KEY_ERROR, ""));
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }
}
