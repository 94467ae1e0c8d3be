package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the country code list. alpha is its index letter; "@" sorts first and "#" last.
 */
public class SortModel {
    @SerializedName("name")
    private String name;
    @SerializedName("code")
    private String code;
    @SerializedName("alpha")
    private String alpha;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getAlpha() {
        return alpha;
    }
}
