/*
 * Holds notification settings decoded from JSON: a mobile number plus four Integer settings, each
 * null when its key is absent.
 */
package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.model.request.IRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class YiQiPaiMeNoticeInfoResponse implements IRequest, Serializable {

    @JsonProperty("mobile")
    public String mobile;
    @JsonProperty("smsNotice")
    public Integer smsNotice;
    @JsonProperty("beforeAuction")
    public Integer beforeAuction;
    @JsonProperty("thirtyAuction")
    public Integer thirtyAuction;
    @JsonProperty("appNotice")
    public Integer appNotice;
}
