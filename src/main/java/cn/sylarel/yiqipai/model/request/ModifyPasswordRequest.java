/*
 * Carries the old and the new password for a change; the keys "oldPwd" and "newPassword" come from
 * the annotations and stay as written even if the Java names change.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class ModifyPasswordRequest implements IRequest {
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("oldPwd")
    private String oldPwd;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }
}
