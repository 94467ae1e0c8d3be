/*
 * Sends the client id for a logout, which Gson writes under the key "clientId".
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest implements IRequest {
    @SerializedName("clientId")
    private String clientId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
