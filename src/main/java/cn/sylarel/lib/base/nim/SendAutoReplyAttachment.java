/*
 * Auto-reply attachment (type 8) that carries an AutoReplySendData read by Gson in parseData.
 * packData writes only content and list. The shoId set through setValue stays on the local object
 * and is not packed or parsed.
 */
package cn.sylarel.lib.base.nim;

import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.model.response.AutoReplySendData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 自动回复消息
 */

public class SendAutoReplyAttachment extends CustomAttachment {

    private AutoReplySendData value;

    /**
     * Written only by setValue together with value; on an attachment filled by parseData it keeps
     * its default of 0.
     */
    private long shoId;

    public SendAutoReplyAttachment() {
        super(CustomAttachmentType.Auto_reply);
    }

    public AutoReplySendData getValue() {
        return value;
    }

    public long getShoId() {
        return shoId;
    }

    /**
     * Setting value and shoId together is the only way to assign either of them.
     */
    public void setValue(AutoReplySendData value,long shoId) {
        this.value = value;
        this.shoId = shoId;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.value = GsonUtils.getGson().fromJson(data.toString(), AutoReplySendData.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // content and list are the only keys sent, so any other field of the value is lost
            // when packed.
            object.put("content", value.getContent());
            object.put("list", value.getList());
        } catch (JSONException e) {
            // A failing put is only printed, and the object is returned with whatever keys it
            // already has.
            e.printStackTrace();
        }
        return object;
    }

}
