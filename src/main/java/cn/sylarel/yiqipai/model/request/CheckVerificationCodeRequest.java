/*
 * Holds a phone number, its country code, a code type and the text message code to check. Nothing
 * reads the fields back here, so the values leave the app only through Gson serialization under
 * their annotated keys.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class CheckVerificationCodeRequest implements IRequest {
    @SerializedName("phone")
    private String phone;
    /**
     * type is a String, so a numeric kind of code goes out as JSON text.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("verificationCode")
    private String verificationCode;
    @SerializedName("countryCode")
    private String countryCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
