package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bid. Lists of bids are ordered with the leading bid first.
 */
public class BidRecord implements Serializable {
    @SerializedName("bidNo")
    private String bidNo;
    @SerializedName("bidPrice")
    private String bidPrice;
    @SerializedName("bidTime")
    private String bidTime;

    public String getBidNo() {
        return bidNo;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public String getBidTime() {
        return bidTime;
    }
}
