package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the login history: the phone number and its country code.
 */
public class PickLogin implements Serializable {
    @SerializedName("phone")
    private String phone;
    @SerializedName("city")
    private String city;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
