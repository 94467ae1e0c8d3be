/*
 * Ties page loading to the bridge. It must be set as the client of the same BridgeWebView it was
 * built with.
 */
package cn.sylarel.android.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 拦截桥的 yy:// 通知去取页面的消息队列，页面加载完成后注入桥的脚本
 */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.YY_SCHEMA)) {
            mWebView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page load, and the script's own guard makes a repeat injection do
        // nothing.
        mWebView.injectJavascriptBridge();
    }
}
