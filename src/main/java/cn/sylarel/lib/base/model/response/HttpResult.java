package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope: meta (carries the new token in mat) and result.
 */
public class HttpResult<T> {
    @SerializedName("meta")
    private MetaResult meta;
    @SerializedName("result")
    private Result<T> result;

    public MetaResult getMeta() {
        return meta;
    }

    public Result<T> getResult() {
        return result;
    }
}
