package cn.sylarel.android.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 X5 WebView（JsBridge 协议）。页面调用
 * WebViewJavascriptBridge.callHandler(name, data, callback) 时，消息进入页面的队列并跳转
 * yy://__QUEUE_MESSAGE__/；BridgeWebViewClient 拦下后由这里取出队列，交给按名字注册的
 * BridgeHandler，处理结果经 _handleMessageFromNative 回到页面的 callback。
 * 需要配合 BridgeWebViewClient 使用。
 */
public class BridgeWebView extends WebView {

    /**
     * The script's iframe navigates to this prefix plus __QUEUE_MESSAGE__/. BridgeWebViewClient
     * matches the prefix to learn that the page has queued messages.
     */
    static final String YY_SCHEMA = "yy://";

    /**
     * 注入页面的桥脚本，已注入时不重复执行
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],callbacks={},uniqueId=1;"
            + "var iframe=document.createElement('iframe');"
            + "iframe.style.display='none';"
            + "document.documentElement.appendChild(iframe);"
            + "function callHandler(handlerName,data,responseCallback){"
            + "var message={handlerName:handlerName,data:data};"
            + "if(responseCallback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "callbacks[id]=responseCallback;message.callbackId=id;}"
            + "queue.push(message);iframe.src='" + YY_SCHEMA + "__QUEUE_MESSAGE__/';}"
            + "function _fetchQueue(){var s=JSON.stringify(queue);queue=[];return s;}"
            + "function _handleMessageFromNative(json){var message=JSON.parse(json);"
            + "var cb=callbacks[message.responseId];"
            + "if(cb){delete callbacks[message.responseId];cb(message.responseData);}}"
            + "window.WebViewJavascriptBridge={callHandler:callHandler,_fetchQueue:_fetchQueue,"
            + "_handleMessageFromNative:_handleMessageFromNative};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);"
            + "})();";

    /**
     * Keyed by the handlerName the page passes. Registering a name again replaces its earlier
     * handler.
     */
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    void injectJavascriptBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    /**
     * 取出页面队列里的消息并逐条分发
     */
    void flushMessageQueue() {
        // _fetchQueue also empties the page's queue, so each message is handed over once.
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                try {
                    // 返回值是 JS 字符串的 JSON 形式，先还原成队列的 JSON 文本
                    Object queue = new JSONTokener(value).nextValue();
                    // Anything but a string, such as null when the bridge is not on the page yet,
                    // carries no messages. For example, the page's empty queue arrives as the
                    // quoted JSON literal "[]" and comes back as the Java string [].
                    if (!(queue instanceof String)) {
                        return;
                    }
                    JSONArray messages = new JSONArray((String) queue);
                    for (int i = 0; i < messages.length(); i++) {
                        handleMessage(messages.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    // An element that is not a JSON object stops the loop, so the rest of that
                    // batch is not handled.
                    e.printStackTrace();
                }
            }
        });
    }

    private void handleMessage(JSONObject message) {
        // A message whose name has no registered handler is dropped, and the page's callback is
        // never answered.
        BridgeHandler handler = mHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        // Missing or JSON-null data reaches the handler as null. An object or array arrives as its
        // JSON text, and a number or boolean as its string form, so 5 becomes "5".
        String data = message.isNull("data") ? null : String.valueOf(message.opt("data"));
        // Null when the page passed no callback, and then the handler's result is discarded.
        final String callbackId = message.optString("callbackId", null);
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId != null) {
                    sendResponse(callbackId, responseData);
                }
            }
        });
    }

    /**
     * 把处理结果交回页面；可以在任意线程调用
     */
    private void sendResponse(String callbackId, String responseData) {
        try {
            JSONObject response = new JSONObject();
            response.put("responseId", callbackId);
            response.put("responseData", responseData);
            // quote turns the response JSON into a JS string literal, which
            // _handleMessageFromNative parses. U+2028 and U+2029 are escaped because older JS
            // engines read them as line breaks inside a string literal, and that would break the
            // script.
            final String script = "WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(response.toString()).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                    + ");";
            // post hands the script to the view's UI thread, where the WebView runs
            // evaluateJavascript.
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
