/*
 * Carries one entry of a deposit list decoded from JSON, in public fields that Jackson fills
 * directly from the keys named in their annotations.
 */
package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.model.request.IRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class YiQiPaiDepositList implements IRequest, Serializable {

    @JsonProperty("depositAmount")
    public String depositAmount;
    /**
     * Integer rather than int, so a missing or null status stays null instead of becoming 0.
     */
    @JsonProperty("depositStatus")
    public Integer depositStatus;
    @JsonProperty("endTime")
    public String endTime;
    @JsonProperty("itemId")
    public String itemId;
    @JsonProperty("itemPic")
    public String itemPic;
    @JsonProperty("itemStatus")
    public Integer itemStatus;
    @JsonProperty("itemTitle")
    public String itemTitle;
    @JsonProperty("orderNo")
    public String orderNo;
    @JsonProperty("skipLink")
    public String skipLink;
    @JsonProperty("startTime")
    public String startTime;
}
