/*
 * Gson model of three int settings; Gson binds by the SerializedName keys, so the JSON key
 * enableYqp fills enableYqpApp, the accessor names play no part in parsing, and a missing key
 * leaves its field at 0.
 */
package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

public class MessageSettingResponse {
    @SerializedName("enableYqp")
    private int enableYqpApp;
    @SerializedName("enableMi")
    private int enableMi;
    @SerializedName("enableYcb")
    private int enableYcb;

    public int getEnableYqpApp() {
        return enableYqpApp;
    }

    public void setEnableYqpApp(int enableYqpApp) {
        this.enableYqpApp = enableYqpApp;
    }

    public int getEnableMI() {
        return enableMi;
    }

    public void setEnableMI(int enableMi) {
        this.enableMi = enableMi;
    }

    public int getEnableYcbi() {
        return enableYcb;
    }

    public void setEnableYcbi(int enableYcb) {
        this.enableYcb = enableYcb;
    }
}
