package cn.sylarel.lib.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a product share message (ProductAttachment). The keys equal the ones packData writes.
 */
public class ProductShare {
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("recommendation")
    private String recommendation;
    @SerializedName("title")
    private String title;
    @SerializedName("linkUrl")
    private String linkUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
