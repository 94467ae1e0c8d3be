/*
 * Holds one page of auction search results as Gson builds it from the server's JSON: a list of
 * AuctionTarget rows and one link string. Gson fills the private fields by reflection through the
 * @SerializedName keys, so the classes need no setters. A key missing from the JSON leaves its
 * field null. Every item value, counts and prices included, stays the string the server sent, and
 * callers convert it themselves.
 */
package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of auction search results, and the link shown above them.
 */
public class AuctionTargetResult {
    /**
     * Null when the response has no "items" key, so check it before iterating.
     */
    @SerializedName("items")
    private List<AuctionTarget> items;
    @SerializedName("showH5Link")
    private String showH5Link;

    public List<AuctionTarget> getItems() {
        return items;
    }

    public String getShowH5Link() {
        return showH5Link;
    }

    /**
     * One auction item in a list. featureTags is a comma separated list of tag codes.
     */
    public static class AuctionTarget {
        @SerializedName("itemId")
        private String itemId;
        @SerializedName("itemPic")
        private String itemPic;
        @SerializedName("itemName")
        private String itemName;
        @SerializedName("recommend")
        private String recommend;
        @SerializedName("bidType")
        private String bidType;
        /**
         * Splitting with split(",") turns "a,b" into ["a", "b"]; an empty string still yields one
         * empty element, and a null value must be checked first.
         */
        @SerializedName("featureTags")
        private String featureTags;
        /**
         * viewNum and applyNum are counts kept as text; parse them before any arithmetic.
         */
        @SerializedName("viewNum")
        private String viewNum;
        @SerializedName("applyNum")
        private String applyNum;
        /**
         * A string here, while BidRefreshResult.BidRefresh carries status as an int.
         */
        @SerializedName("status")
        private String status;
        @SerializedName("startingPrice")
        private String startingPrice;
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("endTime")
        private String endTime;
        @SerializedName("currentCost")
        private String currentCost;

        public String getItemId() {
            return itemId;
        }

        public String getItemPic() {
            return itemPic;
        }

        public String getItemName() {
            return itemName;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getBidType() {
            return bidType;
        }

        public String getFeatureTags() {
            return featureTags;
        }

        public String getViewNum() {
            return viewNum;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public String getStatus() {
            return status;
        }

        public String getStartingPrice() {
            return startingPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCurrentCost() {
            return currentCost;
        }
    }
}
