/*
 * Empty marker event posted on EventBus after the websocket handshake completes.
 */
package cn.sylarel.yiqipai.socket;

public class WebSocketOpenEvent {
}
