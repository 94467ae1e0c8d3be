/*
 * Attachment of type Product that carries a ProductShare. parseData fills the value from received
 * JSON through Gson, and packData writes picUrl, recommendation, title and linkUrl into a new
 * JSONObject.
 */
package cn.sylarel.lib.base.nim;

import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.model.ProductShare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 产品分享消息
 */

public class ProductAttachment extends CustomAttachment {

    private ProductShare value;

    public ProductAttachment() {
        super(CustomAttachmentType.Product);
    }

    public ProductShare getValue() {
        return value;
    }

    public void setValue(ProductShare value) {
        this.value = value;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Gson maps the whole data object by field name, and JSON keys that have no matching field
        // are ignored.
        this.value = GsonUtils.getGson().fromJson(data.toString(), ProductShare.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            // value must be set first, through setValue or parseData, before packing.
            object.put("picUrl",value.getPicUrl());
            object.put("recommendation",value.getRecommendation());
            object.put("title",value.getTitle());
            object.put("linkUrl",value.getLinkUrl());
        } catch (JSONException e) {
            // The object exists before any put, so a failing put returns a partly filled object
            // rather than null.
            e.printStackTrace();
        }
        return object;
    }
}
