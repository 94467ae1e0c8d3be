/*
 * Reception attachment of type Product_Send (100) that carries a ProductSend. It uses the same
 * Gson parsing and the same pic, name, price and url keys as ReceiveProductAttachment, so the type
 * code is the only thing that tells the two apart.
 */
package cn.sylarel.lib.base.nim;

import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.model.response.ProductSend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 接待消息
 */

public class SendProductAttachment extends CustomAttachment {
    private ProductSend value;

    public SendProductAttachment() {
        super(CustomAttachmentType.Product_Send);
    }

    public ProductSend getValue() {
        return value;
    }

    public void setValue(ProductSend value) {
        this.value = value;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps data onto ProductSend by field name.
        this.value = GsonUtils.getGson().fromJson(data.toString(), ProductSend.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // value must be set before packing.
            object.put("pic", value.getPic());
            object.put("name", value.getName());
            object.put("price", value.getPrice());
            object.put("url", value.getUrl());

        } catch (JSONException e) {
            // On a failing put the partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
