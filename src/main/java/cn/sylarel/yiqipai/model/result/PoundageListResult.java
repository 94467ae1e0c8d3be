package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the fee list; same shape as BalancePaymentItemResponse. orderStatus: 0 unpaid,
 * 1 paid, 2 offline, 3 closed; payLimitTime is in epoch milliseconds.
 */
public class PoundageListResult {
    @SerializedName("itemId")
    private String itemId;
    @SerializedName("itemPic")
    private String itemPic;
    @SerializedName("title")
    private String title;
    @SerializedName("amount")
    private String amount;
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("payLimitTime")
    private String payLimitTime;

    public String getItemId() {
        return itemId;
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

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayLimitTime() {
        return payLimitTime;
    }
}
