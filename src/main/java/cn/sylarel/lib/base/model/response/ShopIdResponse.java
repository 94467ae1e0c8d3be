package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The shop id of the logged in user; empty when the user has no shop.
 */
public class ShopIdResponse {
    @SerializedName("shopId")
    private String shopId;

    public String getShopId() {
        return shopId;
    }
}
