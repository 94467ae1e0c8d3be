/*
 * Wraps the appPayRequest string that Gson reads from the JSON key of that name; the class passes
 * it on as received.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaySignResponse implements Serializable {

    @SerializedName("appPayRequest")
    private String appPayRequest;

    public String getAppPayRequest() {
        return appPayRequest;
    }

    public void setAppPayRequest(String appPayRequest) {
        this.appPayRequest = appPayRequest;
    }
}
