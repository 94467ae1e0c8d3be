/*
 * Holds the details of one deposit order decoded from a JSON object: the item it belongs to, its
 * amount and status, the timestamps of its payment life cycle, and the payer's and receiver's bank
 * details. Jackson fills each private field directly from the JSON key named in its @JsonProperty.
 * The getter and setter pairs give the rest of the program plain read and write access to the same
 * values. Nothing is checked or converted on the way in, so each value is either what the server
 * sent or the Java default when a key is missing.
 */
package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.model.request.IRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Serializable, so a filled instance can go through Java serialization; every field is a String or
 * an int.
 */
public class YiQiPaiBondDetailResponse implements IRequest, Serializable {

    /**
     * Every time and amount field is a String, so the text arrives unparsed. Callers must turn it
     * into a date or a number themselves, and a missing key leaves the field null.
     */
    @JsonProperty("deductTime")
    private String deductTime;
    @JsonProperty("depositAmount")
    private String depositAmount;
    /**
     * The status, gray, item status and pay type fields are primitive ints. A missing key leaves
     * 0, and with Jackson's default settings a JSON null also becomes 0, so 0 can't be told apart
     * from an absent value.
     */
    @JsonProperty("depositStatus")
    private int depositStatus;
    @JsonProperty("gray")
    private int gray;
    @JsonProperty("itemId")
    private String itemId;
    @JsonProperty("itemPic")
    private String itemPic;
    @JsonProperty("itemStatus")
    private int itemStatus;
    @JsonProperty("itemTitle")
    private String itemTitle;
    @JsonProperty("orderNo")
    private String orderNo;
    @JsonProperty("payLimitTime")
    private String payLimitTime;
    @JsonProperty("payTime")
    private String payTime;
    @JsonProperty("payType")
    private int payType;
    /**
     * The payer card, bank, province and city fields describe the paying account, and each is
     * copied as is from its key.
     */
    @JsonProperty("payerBankCardNo")
    private String payerBankCardNo;
    @JsonProperty("payerBankCityStr")
    private String payerBankCityStr;
    @JsonProperty("payerBankName")
    private String payerBankName;
    @JsonProperty("payerBankProvStr")
    private String payerBankProvStr;
    @JsonProperty("payerName")
    private String payerName;
    /**
     * The receiver fields describe the receiving account. They are separate Strings from the payer
     * fields, so either group can be filled or null on its own.
     */
    @JsonProperty("receiverAcc")
    private String receiverAcc;
    @JsonProperty("receiverBankBranchNo")
    private String receiverBankBranchNo;
    @JsonProperty("receiverBankName")
    private String receiverBankName;
    @JsonProperty("receiverName")
    private String receiverName;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("returnTime")
    private String returnTime;
    @JsonProperty("transferTime")
    private String transferTime;

    /**
     * Accessors only read or replace the field. Jackson derives the same property name from each
     * getter as from the field's annotation, so serializing yields one entry per field.
     */
    public String getDeductTime() {
        return deductTime;
    }

    public void setDeductTime(String deductTime) {
        this.deductTime = deductTime;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemPic() {
        return itemPic;
    }

    public void setItemPic(String itemPic) {
        this.itemPic = itemPic;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayLimitTime() {
        return payLimitTime;
    }

    public void setPayLimitTime(String payLimitTime) {
        this.payLimitTime = payLimitTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayerBankCardNo() {
        return payerBankCardNo;
    }

    public void setPayerBankCardNo(String payerBankCardNo) {
        this.payerBankCardNo = payerBankCardNo;
    }

    public String getPayerBankCityStr() {
        return payerBankCityStr;
    }

    public void setPayerBankCityStr(String payerBankCityStr) {
        this.payerBankCityStr = payerBankCityStr;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public String getPayerBankProvStr() {
        return payerBankProvStr;
    }

    public void setPayerBankProvStr(String payerBankProvStr) {
        this.payerBankProvStr = payerBankProvStr;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getReceiverAcc() {
        return receiverAcc;
    }

    public void setReceiverAcc(String receiverAcc) {
        this.receiverAcc = receiverAcc;
    }

    public String getReceiverBankBranchNo() {
        return receiverBankBranchNo;
    }

    public void setReceiverBankBranchNo(String receiverBankBranchNo) {
        this.receiverBankBranchNo = receiverBankBranchNo;
    }

    public String getReceiverBankName() {
        return receiverBankName;
    }

    public void setReceiverBankName(String receiverBankName) {
        this.receiverBankName = receiverBankName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }
}
