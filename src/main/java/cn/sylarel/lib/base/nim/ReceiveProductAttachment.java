/*
 * Attachment of type Product_Receive that carries a ProductSend. Gson reads it from the received
 * JSON in parseData, and packData writes pic, name, price and url into a new JSONObject.
 */
package cn.sylarel.lib.base.nim;

import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.model.response.ProductSend;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveProductAttachment extends CustomAttachment {

    private ProductSend value;

    public ReceiveProductAttachment() {
        super(CustomAttachmentType.Product_Receive);
    }

    public ProductSend getValue() {
        return value;
    }

    public void setValue(ProductSend value) {
        this.value = value;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson fills ProductSend from all keys in data; keys it has no field for are dropped.
        this.value = GsonUtils.getGson().fromJson(data.toString(), ProductSend.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Assumes value has been set, either by setValue or by parseData.
            object.put("pic", value.getPic());
            object.put("name", value.getName());
            object.put("price", value.getPrice());
            object.put("url", value.getUrl());

        } catch (JSONException e) {
            // Keys added before the failing put stay in the returned object.
            e.printStackTrace();
        }
        return object;
    }

}
