/*
 * Gson fills one object per list entry. All values arrive as strings, status and time limit
 * included, so a caller must parse orderStatus and payLimitTime before comparing them or counting
 * down.
 */
package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the balance payment list. orderStatus: 0 unpaid, 1 paid, 2 offline, 3 closed;
 * payLimitTime is in epoch milliseconds.
 */
public class BalancePaymentItemResponse {
    /**
     * itemId, mobile and orgName are public and the rest are private. Only itemId also has a
     * getter, so mobile and orgName are read as fields.
     */
    @SerializedName("itemId")
    public String itemId;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("payLimitTime")
    private String payLimitTime;
    @SerializedName("itemPic")
    private String itemPic;
    @SerializedName("title")
    private String title;
    @SerializedName("amount")
    private String amount;

    public String getItemId() {
        return itemId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayLimitTime() {
        return payLimitTime;
    }

    public String getItemPic() {
        return itemPic;
    }

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
