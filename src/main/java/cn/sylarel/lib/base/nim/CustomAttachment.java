/*
 * Base for custom NIM messages: each subclass fixes its type in the constructor, writes its
 * payload in packData and reads one in parseData, and toJson wraps the payload with the type.
 */
package cn.sylarel.lib.base.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: NIM自定义消息的基类，消息体为 {"type": 类型, "data": 内容}
 */
public abstract class CustomAttachment implements MsgAttachment {

    private final int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // If packData returns null, org.json drops the key, so the body then has no "data";
            // the send flag is not used.
            object.put("data", packData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
