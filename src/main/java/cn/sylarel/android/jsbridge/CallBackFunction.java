/*
 * Receives a handler's result, which BridgeWebView returns to the page.
 */
package cn.sylarel.android.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
