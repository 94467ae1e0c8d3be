/*
 * Wraps a single auctionCentre object from JSON. Jackson builds the nested AuctionCentreDTO and
 * stores it in the one outer field, which stays null when the key is missing.
 */
package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.model.request.IRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class YiQiPaiMeDataResponse implements IRequest, Serializable {

    @JsonProperty("auctionCentre")
    public AuctionCentreDTO auctionCentre;

    /**
     * Profile and counter data. The counts mix types: favoriteNum and noticeNum arrive as text,
     * while bidingNum, unpaidNum, waitDepositNum and waitOpenAuctionNum are Integers that may be
     * null.
     */
    public static class AuctionCentreDTO {
        @JsonProperty("aboutMe")
        public String aboutMe;
        /**
         * auctonLink and auctonLinkPic must match the JSON keys exactly as spelled, or Jackson
         * won't bind them.
         */
        @JsonProperty("auctonLink")
        public String auctonLink;
        @JsonProperty("auctonLinkPic")
        public String auctonLinkPic;
        @JsonProperty("authentication")
        public Integer authentication;
        @JsonProperty("authenticationLink")
        public String authenticationLink;
        @JsonProperty("bidingNum")
        public Integer bidingNum;
        @JsonProperty("favoriteNum")
        public String favoriteNum;
        @JsonProperty("headPic")
        public String headPic;
        @JsonProperty("helpInfo")
        public String helpInfo;
        @JsonProperty("nickname")
        public String nickname;
        @JsonProperty("noticeNum")
        public String noticeNum;
        @JsonProperty("unpaidNum")
        public Integer unpaidNum;
        @JsonProperty("waitDepositNum")
        public Integer waitDepositNum;
        @JsonProperty("waitOpenAuctionNum")
        public Integer waitOpenAuctionNum;
    }
}
