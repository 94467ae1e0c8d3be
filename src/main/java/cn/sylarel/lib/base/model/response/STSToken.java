/*
 * Gson holder for one set of temporary storage credentials: key id, key secret and security token
 * belong together, and expiration keeps the server's text, so nothing here parses it or checks
 * whether the set is still valid.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Temporary OSS credentials. expiration is an ISO-8601 time.
 */
public class STSToken {
    @SerializedName("accessKeyId")
    private String accessKeyId;
    @SerializedName("accessKeySecret")
    private String accessKeySecret;
    @SerializedName("securityToken")
    private String securityToken;
    @SerializedName("expiration")
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
