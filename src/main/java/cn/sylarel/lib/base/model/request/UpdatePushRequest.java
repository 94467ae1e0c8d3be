/*
 * Carries the device fields for the push registration call through setters only; Gson reads the
 * private fields under their @SerializedName keys, so no getters are needed.
 */
package cn.sylarel.lib.base.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

/**
 * Data of mtop.app.addOrUpdateDeviceInfo: ties this device to its push client id.
 */
public class UpdatePushRequest implements IRequest {
    /**
     * A field left unset stays null, and Gson omits null fields by default unless serializeNulls
     * is enabled.
     */
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("systemVersion")
    private String systemVersion;
    @SerializedName("clientId")
    private String clientId;
    @SerializedName("did")
    private String did;
    @SerializedName("roleType")
    private String roleType;
    @SerializedName("mobileSetting")
    private String mobileSetting;
    @SerializedName("mobileBrand")
    private String mobileBrand;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setMobileSetting(String mobileSetting) {
        this.mobileSetting = mobileSetting;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }
}
