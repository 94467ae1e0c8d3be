/*
 * Carries the server's detail of one balance payment for Gson to fill: the order state, the
 * amounts, the bank accounts on both sides, the item, the organisation and the delivery address.
 * Codes are read from the int fields commissionType, payType, softStatus and gray, while amounts,
 * times and account data stay strings. Gson leaves a missing int at 0 and a missing string or
 * object at null. So an absent commissionType reads as unpaid, an absent payType as transfer, and
 * an absent gray leaves online payment on.
 */
package cn.sylarel.yiqipai.model.result;

import cn.sylarel.yiqipai.model.response.AddressResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Detail of a balance payment. commissionType: 0 unpaid, 1 paid, 2 offline, 3 closed; payType: 0
 * transfer, 2 online, 3 offline; gray 1 disables online payment; finalPayLimitTime is in epoch
 * milliseconds. addressVO is the delivery contact.
 */
public class BalancePaymentDetailResult {
    /**
     * Compared as an int with the codes in the class comment; 0 is also what a missing key gives,
     * so unpaid is the fallback state.
     */
    @SerializedName("commissionType")
    private int commissionType;
    @SerializedName("payType")
    private int payType;
    /**
     * Held as an int, so a missing key reads as 0.
     */
    @SerializedName("softStatus")
    private int softStatus;
    /**
     * Only the value 1 turns online payment off; 0, which a missing key also gives, leaves it on.
     */
    @SerializedName("gray")
    private int gray;
    /**
     * Epoch milliseconds as text; Long.parseLong turns it into a long for a deadline check and
     * throws NumberFormatException on null or empty input.
     */
    @SerializedName("finalPayLimitTime")
    private String finalPayLimitTime;
    @SerializedName("remark")
    private String remark;
    @SerializedName("itemPic")
    private String itemPic;
    @SerializedName("itemTitle")
    private String itemTitle;
    /**
     * finishAmount, commissionAmount, commissionRatio, finalAmount and payAmount are kept as the
     * server's strings, so convert them to numbers before comparing or adding.
     */
    @SerializedName("finishAmount")
    private String finishAmount;
    @SerializedName("commissionAmount")
    private String commissionAmount;
    @SerializedName("commissionRatio")
    private String commissionRatio;
    @SerializedName("finalAmount")
    private String finalAmount;
    @SerializedName("payAmount")
    private String payAmount;
    @SerializedName("finalOrderNo")
    private String finalOrderNo;
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("receiverBankAcc")
    private String receiverBankAcc;
    @SerializedName("receiverBankName")
    private String receiverBankName;
    @SerializedName("receiverBankBranchNo")
    private String receiverBankBranchNo;
    @SerializedName("payerName")
    private String payerName;
    @SerializedName("payerBankNo")
    private String payerBankNo;
    @SerializedName("payerBankName")
    private String payerBankName;
    @SerializedName("payerBankProvStr")
    private String payerBankProvStr;
    @SerializedName("payerBankCityStr")
    private String payerBankCityStr;
    @SerializedName("payTime")
    private String payTime;
    @SerializedName("itemDetailSkipLink")
    private String itemDetailSkipLink;
    @SerializedName("itemId")
    private String itemId;
    @SerializedName("orgName")
    private String orgName;
    @SerializedName("orgMobile")
    private String orgMobile;
    /**
     * Null when the response has no addressVO object, so guard it before reading the contact.
     */
    @SerializedName("addressVO")
    private AddressResponse addressVO;

    public int getCommissionType() {
        return commissionType;
    }

    public int getPayType() {
        return payType;
    }

    public int getSoftStatus() {
        return softStatus;
    }

    public int getGray() {
        return gray;
    }

    public String getFinalPayLimitTime() {
        return finalPayLimitTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getItemPic() {
        return itemPic;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getFinishAmount() {
        return finishAmount;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public String getCommissionRatio() {
        return commissionRatio;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getFinalOrderNo() {
        return finalOrderNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverBankAcc() {
        return receiverBankAcc;
    }

    public String getReceiverBankName() {
        return receiverBankName;
    }

    public String getReceiverBankBranchNo() {
        return receiverBankBranchNo;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayerBankNo() {
        return payerBankNo;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getPayerBankProvStr() {
        return payerBankProvStr;
    }

    public String getPayerBankCityStr() {
        return payerBankCityStr;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getItemDetailSkipLink() {
        return itemDetailSkipLink;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgMobile() {
        return orgMobile;
    }

    public AddressResponse getAddressVO() {
        return addressVO;
    }
}
