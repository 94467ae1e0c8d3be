package cn.sylarel.yiqipai.socket;

import com.google.gson.annotations.SerializedName;

/**
 * A message from the bid socket, posted on EventBus. msg "refresh" means someone bid.
 */
public class WebSocketMessageEvent {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
