/*
 * Resets a password by phone. It carries the phone number with its country code, the text message
 * code and the new password. Only setters exist, so the values are read only when Gson serializes
 * the request under the annotated keys.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest implements IRequest {
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("phone")
    private String phone;
    @SerializedName("verificationCode")
    private String verificationCode;
    @SerializedName("countryCode")
    private String countryCode;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
