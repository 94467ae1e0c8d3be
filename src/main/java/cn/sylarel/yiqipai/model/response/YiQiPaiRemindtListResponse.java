/*
 * Wraps a JSON items array, with Jackson turning each element into an ItemsDTO. The list is null
 * when the key is missing.
 */
package cn.sylarel.yiqipai.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class YiQiPaiRemindtListResponse implements Serializable {

    @JsonProperty("items")
    public List<ItemsDTO> items;

    public static class ItemsDTO {
        @JsonProperty("link")
        public String link;
        /**
         * advInfo is a wildcard list, so its elements come out as generic values, with maps for
         * JSON objects and no typed class behind them.
         */
        @JsonProperty("advInfo")
        public List<?> advInfo;
        @JsonProperty("bidType")
        public Integer bidType;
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
        /**
         * type is Object and holds whatever JSON value arrives. Note that itemId here is an
         * Integer, not a String as in the recommend and deposit models.
         */
        @JsonProperty("type")
        public Object type;
        @JsonProperty("viewNum")
        public Integer viewNum;
        @JsonProperty("applyNum")
        public Integer applyNum;
        @JsonProperty("orgName")
        public String orgName;
    }
}
