/*
 * Displays one URL, passed as an extra, in a plain android.webkit WebView with a title bar and a
 * progress bar. startActivity packs the url and title, and getExtras sets the title and starts
 * loading. The Chrome client drives the progress bar until loading reaches 100. Back, from the
 * toolbar button or the system key, first walks the page history and only then closes the screen.
 * onDestroy releases the WebView.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.yiqipai.R;

/**
 * Shows an agreement or policy page in the system WebView. It is opened from the privacy dialogs
 * before the user has agreed, when the X5 core is not initialised yet.
 */
public class WebLocalActivity extends BaseActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private ImageView ivBack;
    private TextView tvTitle;
    private ProgressBar progressWeb;
    private WebView webView;

    /**
     * Both values are optional; a missing one becomes an empty string in getExtras.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebLocalActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_local;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        progressWeb = findViewById(R.id.progress_web);
        webView = findViewById(R.id.web_view);
        // JavaScript and DOM storage are on, so pages that depend on scripts or localStorage work
        // in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar is hidden; any lower value, for example 40, shows the bar filled
                // to 40 of its default maximum of 100.
                if (progress == 100) {
                    progressWeb.setVisibility(View.GONE);
                } else {
                    progressWeb.setVisibility(View.VISIBLE);
                    progressWeb.setProgress(progress);
                }
            }
        });
    }

    @Override
    protected void registerListeners() {
        // The toolbar button goes through the overridden onBackPressed, so it follows the page
        // history like the system key.
        ivBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void getExtras(Bundle extras) {
        tvTitle.setText(extras.getString(KEY_TITLE, ""));
        // With the extra absent, loadUrl receives an empty string.
        webView.loadUrl(extras.getString(KEY_URL, ""));
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the rest of teardown and must not be used after this
        // line.
        webView.destroy();
        super.onDestroy();
    }
}
