package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a text message code. type: 0 forget password, 1 bind phone, 2 register, 3 login, 5 change phone.
 */
public class GetVerificationCodeRequest implements IRequest {
    @SerializedName("phone")
    private String phone;
    @SerializedName("type")
    private String type;
    @SerializedName("countryCode")
    private String countryCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
