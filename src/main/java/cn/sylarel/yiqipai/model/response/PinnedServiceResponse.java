/*
 * Gson model adding id, topDay and price, all strings kept exactly as received, to the fields
 * inherited from BaseSelectedResponse; implementing Serializable lets instances go through Java
 * serialization.
 */
package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PinnedServiceResponse extends BaseSelectedResponse implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("topDay")
    private String topDay;
    @SerializedName("price")
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopDay() {
        return topDay;
    }

    public void setTopDay(String topDay) {
        this.topDay = topDay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
