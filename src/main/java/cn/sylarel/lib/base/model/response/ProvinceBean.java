package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The area JSON held in Provinces.result; the key "provice" is spelled as the server sends it.
 */
public class ProvinceBean {
    @SerializedName("provice")
    public List<Province> provice;
}
