/*
 * Wraps the single growingUid string that Gson reads from the JSON key of the same name; it stays
 * null when that key is absent.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GrowIOUidResponse implements Serializable {

    @SerializedName("growingUid")
    private String growingUid;

    public String getGrowingUid() {
        return growingUid;
    }

    public void setGrowingUid(String growingUid) {
        this.growingUid = growingUid;
    }
}
