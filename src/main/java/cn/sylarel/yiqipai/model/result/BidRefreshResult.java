/*
 * Gson model of an auction's state after a bid, wrapped in one item object: current price, bid
 * count and records, delay, status code and remaining time.
 */
package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The fields of an auction that a bid changes.
 */
public class BidRefreshResult {
    /**
     * Null when the response lacks "item".
     */
    @SerializedName("item")
    private BidRefresh item;

    public BidRefresh getItem() {
        return item;
    }

    /**
     * status is numeric here; remainingTime is in seconds.
     */
    public static class BidRefresh {
        @SerializedName("currentCost")
        private String currentCost;
        @SerializedName("bidNum")
        private String bidNum;
        @SerializedName("bidRecord")
        private List<BidRecord> bidRecord;
        @SerializedName("delayTime")
        private String delayTime;
        /**
         * An int here, so a missing key reads as 0, unlike AuctionTarget where status is a string.
         */
        @SerializedName("status")
        private int status;
        /**
         * Seconds as text; for example "90" parses to 90, which a countdown shows as 1 min 30 s.
         */
        @SerializedName("remainingTime")
        private String remainingTime;

        public String getCurrentCost() {
            return currentCost;
        }

        public String getBidNum() {
            return bidNum;
        }

        public List<BidRecord> getBidRecord() {
            return bidRecord;
        }

        public String getDelayTime() {
            return delayTime;
        }

        public int getStatus() {
            return status;
        }

        public String getRemainingTime() {
            return remainingTime;
        }
    }
}
