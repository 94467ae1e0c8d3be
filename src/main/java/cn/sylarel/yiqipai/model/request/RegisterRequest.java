/*
 * Collects the sign-up data: phone with country code, password, text message code, invitation
 * code, nickname and role type. Unlike the other requests here, it has getters for phone and
 * password, so a caller can read those two back after filling the request. Any field that is never
 * set stays null.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest implements IRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("verificationCode")
    private String verificationCode;
    @SerializedName("invitationCode")
    private String invitationCode;
    @SerializedName("nickname")
    private String nickname;
    /**
     * roleType is a String, so it goes out as JSON text rather than as a number.
     */
    @SerializedName("roleType")
    private String roleType;
    @SerializedName("countryCode")
    private String countryCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
