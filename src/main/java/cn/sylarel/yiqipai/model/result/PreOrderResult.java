package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * The user's sign-up for an auction; an empty orderNo means no deposit order yet.
 */
public class PreOrderResult {
    @SerializedName("status")
    private String status;
    @SerializedName("orderNo")
    private String orderNo;

    public String getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
