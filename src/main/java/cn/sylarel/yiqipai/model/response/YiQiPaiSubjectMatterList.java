/*
 * Describes one listed item with its deposit, commission, tail and pricing figures and its links,
 * all decoded from JSON. With ignoreUnknown = true, extra keys are dropped instead of making the
 * parse fail.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YiQiPaiSubjectMatterList implements Serializable{

    /**
     * bidType, commissionPayType and tailStatus are primitive ints, so a missing key gives 0.
     * depositStatus, itemStatus, poundageStatus and status are Integers and stay null instead.
     */
    @JsonProperty("bidType")
    public int bidType;
    /**
     * Every amount and price field is a String that keeps the server's text as is; parsing it into
     * numbers is left to callers.
     */
    @JsonProperty("commissionAmount")
    public String commissionAmount;
    @JsonProperty("commissionPayType")
    public int commissionPayType;
    @JsonProperty("currentAmount")
    public String currentAmount;
    @JsonProperty("depositAmount")
    public String depositAmount;
    @JsonProperty("depositDetailSkipLink")
    public String depositDetailSkipLink;
    @JsonProperty("depositOrderNo")
    public String depositOrderNo;
    @JsonProperty("depositStatus")
    public Integer depositStatus;
    @JsonProperty("endTime")
    public String endTime;
    @JsonProperty("finishConfirmPicUrl")
    public String finishConfirmPicUrl;
    @JsonProperty("itemDetailSkipLink")
    public String itemDetailSkipLink;
    @JsonProperty("itemId")
    public String itemId;
    @JsonProperty("itemPic")
    public String itemPic;
    @JsonProperty("itemStatus")
    public Integer itemStatus;
    @JsonProperty("itemTitle")
    public String itemTitle;
    @JsonProperty("myPrice")
    public String myPrice;
    @JsonProperty("orgMobile")
    public String orgMobile;
    @JsonProperty("orgName")
    public String orgName;
    @JsonProperty("poundageStatus")
    public Integer poundageStatus;
    @JsonProperty("softServiceAmount")
    public String softServiceAmount;
    @JsonProperty("startPrice")
    public String startPrice;
    @JsonProperty("startTime")
    public String startTime;
    @JsonProperty("status")
    public Integer status;
    @JsonProperty("tailAmount")
    public String tailAmount;
    @JsonProperty("tailStatus")
    public int tailStatus;
}
