/*
 * Entry screen that shows a splash layout full screen and at once forwards to LoadingActivity,
 * passing along any deep link or extras it was launched with. Links with the yicaibao or yqp
 * scheme are rewritten to the sylarel scheme, http and https links pass unchanged, and each
 * travels in the KEY_SCHEME_URI extra. In every path the screen finishes without a transition
 * animation.
 */
package cn.sylarel.yiqipai.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sylarel.yiqipai.R;

public class LaunchActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before content is added, which setContentView below
        // does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Replacing the intent after a restore keeps the forwarding in onStart from resending the
        // original deep link or extras.
        if(savedInstanceState != null) {
            Intent intent = new Intent();
            //重建时使用空intent
            setIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start; the isFinishing check stops a second forward once finish has already
        // been called.
        requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void requestPermissions(){
        if (isFinishing()) {
            return;
        }

        try {
            Intent intent = new Intent(this, LoadingActivity.class);
            if (getIntent() != null) {
                String scheme = getIntent().getScheme();
                Uri uri = getIntent().getData();
                if (uri != null && !TextUtils.isEmpty(scheme)) {
                    //1.由scheme识别谁链接过来的
                    //2.替换掉scheme
                    //3.以KEY_SCHEME_URI字段保存
                    if (TextUtils.equals(scheme, "yicaibao")) {
                        //app侧替换uri的scheme为microants
                        String url = uri.toString().replaceFirst("yicaibao", "sylarel");
                        intent.putExtra("KEY_SCHEME_URI", url);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                        return;
                    } else if (TextUtils.equals(scheme, "yqp")) {
                        String url = uri.toString().replaceFirst("yqp", "sylarel");
                        intent.putExtra("KEY_SCHEME_URI", url);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                        return;
                    } else if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                        String url = uri.toString();
                        intent.putExtra("KEY_SCHEME_URI", url);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                        return;
                    }
                }
                // Without a recognised link, the launch extras are copied whole so LoadingActivity
                // still receives them.
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
            }
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            // If starting LoadingActivity throws, a "launch failed" toast appears and this screen
            // stays open.
            Toast.makeText(this, "启动失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back is swallowed, so the splash cannot be dismissed before it forwards.
        return;
    }


}
