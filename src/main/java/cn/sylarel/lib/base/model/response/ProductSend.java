package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a sent or received product message. The keys equal the ones packData writes.
 */
public class ProductSend {
    @SerializedName("pic")
    private String pic;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("url")
    private String url;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
