/*
 * Wraps the increment count that Gson reads from the JSON key increment; it stays 0 when the key
 * is missing.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewOrderCount implements Serializable {

    @SerializedName("increment")
    private int increment;

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }
}
