package cn.sylarel.yiqipai.model.event;

/**
 * Result of a WeChat login request. type: 0 success (code is the auth code), 1 cancelled,
 * 2 denied, 3 unsupported, -1 other.
 */
public class WxLoginEvent {
    private String code;
    private int type;

    public WxLoginEvent(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
