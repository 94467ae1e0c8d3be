/*
 * Holds the shared request fields as one Gson-mapped object. The @SerializedName keys decide the
 * JSON names, so renaming a Java field leaves the wire format unchanged. Every value is a String,
 * including the timestamp and coordinates.
 */
package cn.sylarel.lib.base.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * The common request fields as one object (ParamsManager.composeParams2). version and token go
 * out under the keys "v" and "mat", as in the map form.
 */
public class BaseRequest {
    @SerializedName("api")
    private String api;
    @SerializedName("v")
    private String version;
    @SerializedName("ttid")
    private String ttid;
    /**
     * Because data is a String, it goes out as one JSON string value, not as a nested object.
     */
    @SerializedName("data")
    private String data;
    @SerializedName("mat")
    private String token;
    /**
     * ts is a String, so whatever fills it must format the time itself.
     */
    @SerializedName("ts")
    private String ts;
    @SerializedName("did")
    private String did;
    @SerializedName("lng")
    private String lng;
    @SerializedName("lat")
    private String lat;
    /**
     * sign has a setter but no getter; it is only written and then serialized.
     */
    @SerializedName("sign")
    private String sign;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
