/*
 * Carries the server's detail of one fee order for Gson to fill: the software service fee and the
 * commission, the bank accounts, the item data and the pay deadline. Its codes come in two kinds.
 * commissionType and payType are strings, so compare them with equals and expect null when
 * missing. commissionPayType and gray are ints that fall back to 0. Amounts, ratios, order numbers
 * and times stay the strings the server sent.
 */
package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * Detail of a fee (software service fee and commission). Unlike the balance detail, commissionType
 * ("0" unpaid) and payType ("0" transfer, "1" deducted from the deposit, "2" online) are strings.
 * commissionPayType 1 pays the commission through the platform, 2 offline. serviceNo is the
 * order paid; poundageLimitTime is in epoch milliseconds.
 */
public class PoundageDetailResult {
    /**
     * Test with "0".equals(commissionType); a missing key gives null, which that test treats as
     * not unpaid.
     */
    @SerializedName("commissionType")
    private String commissionType;
    /**
     * Codes arrive as text, for example "1" for a deduction from the deposit, so a switch on the
     * string works but an int comparison does not compile.
     */
    @SerializedName("payType")
    private String payType;
    /**
     * Epoch milliseconds as text; Long.parseLong turns it into a long for deadline checks and
     * throws NumberFormatException on null or empty input.
     */
    @SerializedName("poundageLimitTime")
    private String poundageLimitTime;
    @SerializedName("remark")
    private String remark;
    @SerializedName("payTime")
    private String payTime;
    @SerializedName("itemPic")
    private String itemPic;
    @SerializedName("itemTitle")
    private String itemTitle;
    @SerializedName("finishAmount")
    private String finishAmount;
    /**
     * softServiceFee with softRatio, and commissionAmount with commissionRatio, are the two
     * charges of this order, each next to its ratio, all as strings.
     */
    @SerializedName("softServiceFee")
    private String softServiceFee;
    @SerializedName("softRatio")
    private String softRatio;
    @SerializedName("commissionNo")
    private String commissionNo;
    @SerializedName("commissionAmount")
    private String commissionAmount;
    @SerializedName("commissionRatio")
    private String commissionRatio;
    @SerializedName("serviceNo")
    private String serviceNo;
    /**
     * 0 when the key is missing, which is neither the platform value 1 nor the offline value 2.
     */
    @SerializedName("commissionPayType")
    private int commissionPayType;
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
    @SerializedName("itemDetailSkipLink")
    private String itemDetailSkipLink;
    /**
     * An int as in the balance detail, so a missing key gives 0.
     */
    @SerializedName("gray")
    private int gray;

    public String getCommissionType() {
        return commissionType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPoundageLimitTime() {
        return poundageLimitTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPayTime() {
        return payTime;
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

    public String getSoftServiceFee() {
        return softServiceFee;
    }

    public String getSoftRatio() {
        return softRatio;
    }

    public String getCommissionNo() {
        return commissionNo;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public String getCommissionRatio() {
        return commissionRatio;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public int getCommissionPayType() {
        return commissionPayType;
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

    public String getItemDetailSkipLink() {
        return itemDetailSkipLink;
    }

    public int getGray() {
        return gray;
    }
}
