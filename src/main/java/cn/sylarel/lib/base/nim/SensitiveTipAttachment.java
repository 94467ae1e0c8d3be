/*
 * Attachment of type SENSITIVE_TIP (200) that carries a SensitiveTipResponse, read from JSON by
 * Gson and packed as the hightLight and content keys.
 */
package cn.sylarel.lib.base.nim;

import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.model.response.SensitiveTipResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SensitiveTipAttachment extends CustomAttachment {
    private SensitiveTipResponse value;

    public SensitiveTipAttachment() {
        super(CustomAttachmentType.SENSITIVE_TIP);
    }

    public SensitiveTipResponse getValue() {
        return value;
    }

    public void setValue(SensitiveTipResponse value) {
        this.value = value;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills every matching field from the received data.
        this.value = GsonUtils.getGson().fromJson(data.toString(), SensitiveTipResponse.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // The key keeps the spelling "hightLight"; changing it changes what is sent.
            object.put("hightLight", value.getHightLight());
            object.put("content", value.getContent());
        } catch (JSONException e) {
            // Only printed, so the caller gets the object with the keys added before the failure.
            e.printStackTrace();
        }
        return object;
    }
}
