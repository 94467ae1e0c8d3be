/*
 * Holds whether the privacy policy was agreed, read from the JSON key hasAgree; a missing key
 * leaves it false.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacyPolicyResponse implements Serializable {
    @SerializedName("hasAgree")
    private boolean hasAgree;

    public boolean isHasAgree() {
        return hasAgree;
    }

    public void setHasAgree(boolean hasAgree) {
        this.hasAgree = hasAgree;
    }
}
