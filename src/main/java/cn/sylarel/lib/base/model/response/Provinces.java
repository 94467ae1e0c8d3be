package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Data of mtop.shop.txAddress.get: the whole area list as one JSON string (see ProvinceBean).
 */
public class Provinces {
    @SerializedName("result")
    public String result;
}
