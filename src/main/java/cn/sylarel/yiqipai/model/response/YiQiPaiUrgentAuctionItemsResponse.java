/*
 * Carries two JSON arrays, notices and items, and Jackson turns each into a list of its own nested
 * type. Either list is null when its key is missing, and nothing in these types links a notice to
 * an item. No ignoreUnknown setting is declared, so extra keys are handled by the mapper's
 * configuration.
 */
package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.model.request.IRequest;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class YiQiPaiUrgentAuctionItemsResponse implements IRequest, Serializable {


    @JsonProperty("notices")
    public List<NoticesDTO> notices;

    @JsonProperty("items")
    public List<ItemsDTO> items;

    public static class NoticesDTO {
        @JsonProperty("title")
        public String title;
        @JsonProperty("issueTime")
        public String issueTime;
        @JsonProperty("link")
        public String link;
        @JsonProperty("orgName")
        public String orgName;
        @JsonProperty("noticeId")
        public String noticeId;
        @JsonProperty("itemPic")
        public String itemPic;
    }

   public static class ItemsDTO {

        /**
         * bidType is a primitive int and defaults to 0 when absent. The other numbers are Integers
         * and may be null.
         */
        @JsonProperty("bidType")
        public int bidType;
        @JsonProperty("status")
        public Integer status;
        @JsonProperty("itemName")
        public String itemName;
        @JsonProperty("currentCost")
        public String currentCost;
        @JsonProperty("itemId")
        public Integer itemId;
        @JsonProperty("startingPrice")
        public String startingPrice;
        @JsonProperty("startTime")
        public String startTime;
        @JsonProperty("endTime")
        public String endTime;
        @JsonProperty("itemPic")
        public String itemPic;
        @JsonProperty("closingTime")
        public String closingTime;

        /**
         * type is Object, so it holds whatever JSON value arrives and must be type-checked before
         * use.
         */
        @JsonProperty("type")
        public Object type;
        @JsonProperty("orgName")
        public String orgName;
        @JsonProperty("featureTags")
        public String featureTags;
        @JsonProperty("link")
        public String link;

        @JsonProperty("sourceIcon")
        public SourceIconDTO sourceIcon;
        @JsonProperty("viewNum")
        public Integer viewNum;
        @JsonProperty("applyNum")
        public Integer applyNum;

        /**
         * width is an Integer while height is an Object, so the two dimensions can come back as
         * different Java types, and height must be checked before it is used as a number.
         */
        public static class SourceIconDTO {
            @JsonProperty("width")
            public Integer width;
            @JsonProperty("iconUrl")
            public String iconUrl;
            @JsonProperty("height")
            public Object height;
        }
    }
}
