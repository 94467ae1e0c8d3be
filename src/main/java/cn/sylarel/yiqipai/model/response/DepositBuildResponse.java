/*
 * Jackson model of one response object whose unknown JSON properties are ignored; every field is
 * public and bound by its JsonProperty name.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 保证金提交返回实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositBuildResponse implements Serializable {
    @JsonProperty("idCardNo")
    public String idCardNo;
    /**
     * Double rather than double, so authCompany and authPerson stay null when the key is absent.
     */
    @JsonProperty("authCompany")
    public Double authCompany;
    @JsonProperty("phone")
    public String phone;
    @JsonProperty("busiLicNo")
    public String busiLicNo;
    @JsonProperty("payerBankCardNo")
    public String payerBankCardNo;
    @JsonProperty("authPerson")
    public Double authPerson;
    @JsonProperty("personName")
    public String personName;
    @JsonProperty("itemId")
    public String itemId;
    @JsonProperty("payerBankProvStr")
    public String payerBankProvStr;
    @JsonProperty("itemPic")
    public String itemPic;
    /**
     * deposit is kept as text exactly as received, with no numeric parsing.
     */
    @JsonProperty("deposit")
    public String deposit;
    @JsonProperty("payerBankCityStr")
    public String payerBankCityStr;
    @JsonProperty("orderNo")
    public String orderNo;
    @JsonProperty("payerName")
    public String payerName;
    /**
     * status, onlinePay and gray are primitive ints, so a missing key and an explicit 0 cannot be
     * told apart.
     */
    @JsonProperty("status")
    public int status;
    @JsonProperty("onlinePay")
    public int onlinePay;
    @JsonProperty("payerBankName")
    public String payerBankName;
    @JsonProperty("gray")
    public int gray;
    @JsonProperty("itemTitle")
    public String itemTitle;
    @JsonProperty("createOrderToken")
    public String createOrderToken;
    @JsonProperty("link")
    public String link;
    @JsonProperty("companyName")
    public String companyName;
}
