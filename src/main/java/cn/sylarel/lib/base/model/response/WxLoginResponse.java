package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Data of the login calls. The flags are objects, so a missing key reads null.
 */
public class WxLoginResponse {
    @SerializedName("unionid")
    private String unionid;
    @SerializedName("needBindPhone")
    private Boolean needBindPhone;
    @SerializedName("newUser")
    private Boolean newUser;

    public String getUnionid() {
        return unionid;
    }

    public Boolean getNeedBindPhone() {
        return needBindPhone;
    }

    public Boolean getNewUser() {
        return newUser;
    }
}
