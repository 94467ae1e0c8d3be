package cn.sylarel.android.jsbridge;

/**
 * 页面通过 WebViewJavascriptBridge.callHandler(name, data, callback) 调用的原生处理
 */
public interface BridgeHandler {

    /**
     * @param data     页面传来的数据
     * @param function 回传结果给页面的 callback
     */
    void handler(String data, CallBackFunction function);
}
