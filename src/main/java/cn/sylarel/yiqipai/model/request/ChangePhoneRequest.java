/*
 * Carries a new phone number with its country code and the text message code for a phone change.
 * Only setters exist, and Gson writes each value under the key named in its @SerializedName, not
 * under the Java field name.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class ChangePhoneRequest implements IRequest {
    @SerializedName("newPhone")
    private String newPhone;
    @SerializedName("verificationCode")
    private String verificationCode;
    @SerializedName("countryCode")
    private String countryCode;

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
