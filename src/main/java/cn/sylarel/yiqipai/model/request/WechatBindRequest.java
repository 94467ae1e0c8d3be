/*
 * Along with the openid, it carries the phone number, country code and text message code of the
 * phone to bind, plus the role type and a client id. All six fields can only be set here and go
 * out under their annotated keys.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

/**
 * Binds the WeChat account (openid) to a phone number.
 */
public class WechatBindRequest implements IRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("verificationCode")
    private String verificationCode;
    /**
     * The key is "openid", all in lower case, unlike the camel case keys around it.
     */
    @SerializedName("openid")
    private String openid;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("roleType")
    private String roleType;
    @SerializedName("clientId")
    private String clientId;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
