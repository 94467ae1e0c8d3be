/*
 * Lets the user switch the server environment. doAction checks the radio button that matches the
 * stored release type ("debug", "test" or "release"). Save calls change, which stores the selected
 * type, runs InitUtils.init again, and restarts at LoadingActivity in a cleared task. It has no
 * presenter and does not register with EventBus.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioGroup;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.utils.InitUtils;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.LoadingActivity;

import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class ChangeEnvironmentActivity extends BaseActivity {

    private RadioGroup mRadioGroup;

    private Button mBtnSave;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_environment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: the screen talks to ServerConfigManager directly.
        return null;
    }

    @Override
    protected void assignViews() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mBtnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void registerListeners() {
        RxView.clicks(mBtnSave).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                change();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {
        // A stored type outside the three cases leaves no button checked.
        switch (ServerConfigManager.getInstance().getReleaseType(this)) {
            case "debug":
                mRadioGroup.check(R.id.rdo_debug);
                break;
            case "test":
                mRadioGroup.check(R.id.rdo_test);
                break;
            case "release":
                mRadioGroup.check(R.id.rdo_release);
                break;
            default:
                break;
        }
    }

    private void change() {
        int id = mRadioGroup.getCheckedRadioButtonId();
        String type = null;
        if (id == R.id.rdo_debug) {
            type = "debug";
        } else if (id == R.id.rdo_test) {
            type = "test";
        } else if (id == R.id.rdo_release) {
            type = "release";
        }
        // With nothing selected, type stays null and the stored type is kept, but the re-init and
        // restart below still run.
        if (!TextUtils.isEmpty(type)) {
            ServerConfigManager.getInstance().changeReleaseType(this, type);
        }
        InitUtils.init(getApplicationContext());
        Intent intent = new Intent(this, LoadingActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity, so after the restart
        // no earlier screen remains in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
