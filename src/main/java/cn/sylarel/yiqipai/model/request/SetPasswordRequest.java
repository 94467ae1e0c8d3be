/*
 * Carries only a phone number and a new password, with no old password and no text message code,
 * unlike ModifyPasswordRequest and ResetPasswordRequest.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class SetPasswordRequest implements IRequest {
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("phone")
    private String phone;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
