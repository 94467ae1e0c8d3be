/*
 * Jackson model holding payer and receiver bank details plus an order number and amount; unknown
 * JSON properties are ignored rather than failing the parse.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositCreateResponse implements Serializable {

    @JsonProperty("receiverBankName")
    public String receiverBankName;
    @JsonProperty("orderNo")
    public String orderNo;
    @JsonProperty("payerBankNo")
    public String payerBankNo;
    @JsonProperty("payerBankName")
    public String payerBankName;
    @JsonProperty("receiverBankBranchNo")
    public String receiverBankBranchNo;
    /**
     * amount is text, kept exactly as received with no numeric parsing.
     */
    @JsonProperty("amount")
    public String amount;
    @JsonProperty("payerBankProvStr")
    public String payerBankProvStr;
    @JsonProperty("payerBankCityStr")
    public String payerBankCityStr;
    /**
     * Integer, so an absent payType stays null instead of defaulting to 0.
     */
    @JsonProperty("payType")
    public Integer payType;
    @JsonProperty("receiverName")
    public String receiverName;
    @JsonProperty("payerName")
    public String payerName;
    @JsonProperty("receiverAcc")
    public String receiverAcc;
}
