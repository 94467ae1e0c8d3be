package cn.sylarel.yiqipai.model.event;

/**
 * Result of a WeChat subscribe-message request; status as in WxLoginEvent. Nothing subscribes to
 * it yet.
 */
public class WxSubscribeMessageEvent {
    private int status;
    private String openId;
    private String reserved;

    public WxSubscribeMessageEvent(int status, String openId, String reserved) {
        this.status = status;
        this.openId = openId;
        this.reserved = reserved;
    }
}
