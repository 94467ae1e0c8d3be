/*
 * Keeps one shared websocket client behind static methods and reports its traffic through
 * EventBus. connect closes and drops any earlier client, builds a new one and blocks until the
 * handshake succeeds or fails. Send and Reconnect reuse that same instance, and Close and Release
 * shut it down. The callbacks keep a static connected flag current. They post an open event after
 * the handshake and a parsed message event for text frames that contain "msg".
 */
package cn.sylarel.yiqipai.socket;

import android.util.Log;

import cn.sylarel.lib.base.http.GsonUtils;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    private static final String TAG = "WebSocketClient";
    /**
     * The single instance that every static method works on. It is null before the first connect
     * and after Release.
     */
    private static WebSocketClient webSocketClient = null;
    /**
     * Set true in onOpen and false in onClose or onError. It is read through isConnected and is
     * kept apart from the library's own isOpen state.
     */
    private static boolean connected = false;

    public WebSocketClient(URI uri) {
        super(uri);
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        connected = true;
        Log.d(TAG, "onOpen成功连接到：" + getRemoteSocketAddress());
        EventBus.getDefault().post(new WebSocketOpenEvent());
    }

    @Override
    public void onMessage(String s) {
        Log.d(TAG, "onMessage:  message = " + s);
        try {
            // The check matches "msg" anywhere in the raw text, so other frames are only logged.
            // Parse errors are caught so a malformed frame does not escape the callback.
            if (s.contains("msg")) {
                WebSocketMessageEvent webSocketMessageEvent = GsonUtils.getGson().fromJson(s, WebSocketMessageEvent.class);
                EventBus.getDefault().post(webSocketMessageEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        connected = false;
        Log.d(TAG, "onClose:  reason = " + s);
    }

    @Override
    public void onError(Exception e) {
        connected = false;
        Log.d(TAG, "onError:  e = " + e.getMessage());
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Any existing client is closed and dropped first, so each connect uses a freshly built
     * client. Returns false when the connection fails or when interrupted while waiting.
     */
    public static boolean connect(String url) {
        if (webSocketClient != null) {
            Release();
        }
        if (webSocketClient == null) {
            URI uri = URI.create(url);
            webSocketClient = new WebSocketClient(uri);
        }
        try {
            // Blocks the calling thread until the handshake finishes, and returns whether the
            // connection opened.
            return webSocketClient.connectBlocking();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
            return false;
        }
    }

    public static void Release() {
        Close();
        webSocketClient = null;
    }

    public static void Close() {
        if (webSocketClient == null) {
            return;
        }
        // Without a client, or with a socket that is not open, this returns at once and does not
        // block.
        if (!webSocketClient.isOpen()) {
            return;
        }
        try {
            webSocketClient.closeBlocking();
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    public static void Send(String message) {
        if (webSocketClient == null) {
            return;
        }
        // Tries one blocking reconnect first. If the socket is still closed, send throws
        // WebsocketNotConnectedException, which is caught, so the message is dropped after a stack
        // trace.
        if (!webSocketClient.isOpen()) {
            Reconnect();
        }
        try {
            webSocketClient.send(message);
        } catch (WebsocketNotConnectedException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Returns false when there is no client and true when it is already open. Otherwise it returns
     * true whenever reconnectBlocking returns without throwing; that call's own boolean result is
     * not checked.
     */
    public static boolean Reconnect() {
        if (webSocketClient == null) {
            return false;
        }
        if (webSocketClient.isOpen()) {
            return true;
        }
        try {
            webSocketClient.reconnectBlocking();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
