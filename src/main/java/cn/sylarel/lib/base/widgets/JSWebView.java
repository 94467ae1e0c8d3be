/*
 * A bridge web view that turns on JavaScript, DOM storage and file access at construction. It adds
 * shortcuts to register a handler object and to run script text.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.sylarel.android.jsbridge.BridgeWebView;
import cn.sylarel.lib.base.BaseBridgeHandler;

import com.tencent.smtt.sdk.WebSettings;

/**
 * 带 JS 桥的 WebView：开启 JS、DOM Storage 和本地文件访问
 */
public class JSWebView extends BridgeWebView {

    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public void registerHandler(BaseBridgeHandler bridgeHandler) {
        // The handler object supplies both the registered name and the handler that name maps to.
        registerHandler(bridgeHandler.getName(), bridgeHandler.getHandler());
    }

    /**
     * 在当前页面执行一段 JS
     */
    public void executeJavascript(String script) {
        // Null or empty script is skipped, and the script's result is not read.
        if (!TextUtils.isEmpty(script)) {
            evaluateJavascript(script, null);
        }
    }
}
