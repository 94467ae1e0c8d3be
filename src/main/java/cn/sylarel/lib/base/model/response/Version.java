package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * An app version the server offers: where to download it and whether it is forced.
 */
public class Version {
    @SerializedName("url")
    private String url;
    @SerializedName("force")
    private boolean force;

    public String getUrl() {
        return url;
    }

    public boolean isForce() {
        return force;
    }
}
