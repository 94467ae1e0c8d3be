package cn.sylarel.lib.base;

import cn.sylarel.android.jsbridge.BridgeHandler;

/**
 * A JS bridge handler with the name the page calls it by, for JSWebView.registerHandler.
 */
public class BaseBridgeHandler {

    private final String name;
    private final BridgeHandler handler;

    public BaseBridgeHandler(String name, BridgeHandler handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public BridgeHandler getHandler() {
        return handler;
    }
}
