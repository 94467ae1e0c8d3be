package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat auth code to bind to the current account.
 */
public class WxLoginRequest implements IRequest {
    @SerializedName("code")
    private String code;
    @SerializedName("roleType")
    private String roleType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
