/*
 * Gson fills this from the detail JSON. The top level carries the item's state, prices, timing,
 * counts, notices and contacts, and the nested types hold the first-refusal holders, the shop, the
 * attachments and the page links. Nearly every scalar is a String, so callers parse prices, counts
 * and flags themselves. The only boxed number is finalPayType, which stays null when its key is
 * absent. Setters exist only for status, currentCost, bidNum, delayTime, remainingTime and
 * bidRecord, so a holder can change those in place; every other field keeps what the JSON gave.
 */
package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one auction item. Serializable, nested classes included, because the bid dialog
 * and the poster dialog receive it in their arguments. Times are "yyyy-MM-dd HH:mm:ss";
 * remainingTime, bidTimeRange and delayRange are in seconds.
 */
public class AuctionDetailResult implements Serializable {
    @SerializedName("status")
    private String status;
    @SerializedName("itemName")
    private String itemName;
    @SerializedName("bidType")
    private String bidType;
    @SerializedName("rentalPeriod")
    private String rentalPeriod;
    /**
     * The key keeps the lower-case "pdf" in "bidConfirmationpdf", so the JSON must use the same
     * spelling or the field stays null.
     */
    @SerializedName("bidConfirmationpdf")
    private String bidConfirmationpdf;
    /**
     * favorite, isNotice, successBid and isApply are flags typed as String, so compare them as
     * text rather than as booleans.
     */
    @SerializedName("favorite")
    private String favorite;
    @SerializedName("isNotice")
    private String isNotice;
    @SerializedName("successBid")
    private String successBid;
    @SerializedName("isApply")
    private String isApply;
    @SerializedName("commission")
    private String commission;
    @SerializedName("myBidNo")
    private String myBidNo;
    @SerializedName("serviceChargeRatio")
    private String serviceChargeRatio;
    @SerializedName("commissionRatio")
    private String commissionRatio;
    @SerializedName("currentCost")
    private String currentCost;
    /**
     * bidNum, applyNum, noticeNum and viewNum are counts typed as String, so parse them before
     * doing arithmetic; for example, "9" + 1 in Java gives "91", not 10.
     */
    @SerializedName("bidNum")
    private String bidNum;
    @SerializedName("priorityNum")
    private String priorityNum;
    @SerializedName("delayTime")
    private String delayTime;
    /**
     * remainingTime is a count of seconds held as text. For example, "125" parses to 125, which is
     * 2 minutes 5 seconds, so parse it before any countdown.
     */
    @SerializedName("remainingTime")
    private String remainingTime;
    /**
     * startTime and closingTime are text in a fixed-width pattern that runs from year down to
     * second, so two such strings also sort in time order when compared as plain text.
     */
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("closingTime")
    private String closingTime;
    @SerializedName("stopReason")
    private String stopReason;
    /**
     * startingPrice, bidIncrement, valuationPrice, retainPrice and deposit are text too. A sum
     * such as currentCost plus bidIncrement needs both parsed first: "1000" and "50" give 1050 as
     * numbers but "100050" when joined as strings.
     */
    @SerializedName("startingPrice")
    private String startingPrice;
    @SerializedName("bidIncrement")
    private String bidIncrement;
    @SerializedName("valuationPrice")
    private String valuationPrice;
    @SerializedName("retainPrice")
    private String retainPrice;
    /**
     * priority is a single string, apart from the prioritys list and priorityNum; all three are
     * parsed on their own, and nothing here keeps them consistent.
     */
    @SerializedName("priority")
    private String priority;
    /**
     * bidTimeRange and delayRange are also seconds held as text; for example, "300" is five
     * minutes.
     */
    @SerializedName("bidTimeRange")
    private String bidTimeRange;
    @SerializedName("delayRange")
    private String delayRange;
    @SerializedName("rule")
    private String rule;
    @SerializedName("address")
    private String address;
    @SerializedName("orgName")
    private String orgName;
    @SerializedName("contacts")
    private String contacts;
    /**
     * The key keeps its underscore, "contacts_phone", unlike the camel case keys around it, and
     * the getter keeps it too.
     */
    @SerializedName("contacts_phone")
    private String contacts_phone;
    @SerializedName("clientType")
    private String clientType;
    @SerializedName("dealType")
    private String dealType;
    @SerializedName("featureTags")
    private String featureTags;
    /**
     * itemDesc, auctionNotice and bidNotice each hold a whole text in one string; nothing here
     * splits or formats them.
     */
    @SerializedName("itemDesc")
    private String itemDesc;
    @SerializedName("auctionNotice")
    private String auctionNotice;
    @SerializedName("bidNotice")
    private String bidNotice;
    @SerializedName("applyNum")
    private String applyNum;
    @SerializedName("noticeNum")
    private String noticeNum;
    @SerializedName("viewNum")
    private String viewNum;
    @SerializedName("deposit")
    private String deposit;
    /**
     * A missing key leaves finalPayType null, so unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("finalPayType")
    private Integer finalPayType;
    /**
     * A missing key leaves itemPics and videos null rather than empty, so check them before
     * reading length.
     */
    @SerializedName("itemPics")
    private String[] itemPics;
    @SerializedName("videos")
    private String[] videos;
    /**
     * bidRecord is the only list with a setter, so the whole list can be swapped on the held
     * object; the other lists stay as parsed.
     */
    @SerializedName("bidRecord")
    private List<BidRecord> bidRecord;
    /**
     * The JSON key is spelled "prioritys", exactly as here. priorityNum above is parsed
     * separately, and nothing here keeps it equal to this list's size.
     */
    @SerializedName("prioritys")
    private List<Priority> prioritys;
    @SerializedName("shopAddressDataInfo")
    private ShopInfo shopAddressDataInfo;
    /**
     * Like shopAddressDataInfo, each attachment list is null when its key is missing.
     */
    @SerializedName("itemAttachs")
    private List<Accessory> itemAttachs;
    @SerializedName("noticeAttachs")
    private List<Accessory> noticeAttachs;
    /**
     * The key is all lower case, "h5links", while the type is H5Links.
     */
    @SerializedName("h5links")
    private H5Links h5links;

    public String getStatus() {
        return status;
    }

    /**
     * Replaces only the status text; no other field changes with it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemName() {
        return itemName;
    }

    public String getBidType() {
        return bidType;
    }

    public String getRentalPeriod() {
        return rentalPeriod;
    }

    public String getBidConfirmationpdf() {
        return bidConfirmationpdf;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getIsNotice() {
        return isNotice;
    }

    public String getSuccessBid() {
        return successBid;
    }

    public String getIsApply() {
        return isApply;
    }

    public String getCommission() {
        return commission;
    }

    public String getMyBidNo() {
        return myBidNo;
    }

    public String getServiceChargeRatio() {
        return serviceChargeRatio;
    }

    public String getCommissionRatio() {
        return commissionRatio;
    }

    public String getCurrentCost() {
        return currentCost;
    }

    public void setCurrentCost(String currentCost) {
        this.currentCost = currentCost;
    }

    public String getBidNum() {
        return bidNum;
    }

    public void setBidNum(String bidNum) {
        this.bidNum = bidNum;
    }

    public String getPriorityNum() {
        return priorityNum;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public String getStopReason() {
        return stopReason;
    }

    public String getStartingPrice() {
        return startingPrice;
    }

    public String getBidIncrement() {
        return bidIncrement;
    }

    public String getValuationPrice() {
        return valuationPrice;
    }

    public String getRetainPrice() {
        return retainPrice;
    }

    public String getPriority() {
        return priority;
    }

    public String getBidTimeRange() {
        return bidTimeRange;
    }

    public String getDelayRange() {
        return delayRange;
    }

    public String getRule() {
        return rule;
    }

    public String getAddress() {
        return address;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public String getClientType() {
        return clientType;
    }

    public String getDealType() {
        return dealType;
    }

    public String getFeatureTags() {
        return featureTags;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getAuctionNotice() {
        return auctionNotice;
    }

    public String getBidNotice() {
        return bidNotice;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public String getNoticeNum() {
        return noticeNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getDeposit() {
        return deposit;
    }

    public Integer getFinalPayType() {
        return finalPayType;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this object.
     */
    public String[] getItemPics() {
        return itemPics;
    }

    public String[] getVideos() {
        return videos;
    }

    public List<BidRecord> getBidRecord() {
        return bidRecord;
    }

    /**
     * Stores the reference it is given, so later changes to that list show through getBidRecord.
     */
    public void setBidRecord(List<BidRecord> bidRecord) {
        this.bidRecord = bidRecord;
    }

    public List<Priority> getPrioritys() {
        return prioritys;
    }

    public ShopInfo getShopAddressDataInfo() {
        return shopAddressDataInfo;
    }

    public List<Accessory> getItemAttachs() {
        return itemAttachs;
    }

    public List<Accessory> getNoticeAttachs() {
        return noticeAttachs;
    }

    public H5Links getH5links() {
        return h5links;
    }

    /**
     * A holder of a right of first refusal, known by the bid number.
     */
    public static class Priority implements Serializable {
        @SerializedName("bidNo")
        private String bidNo;

        public String getBidNo() {
            return bidNo;
        }
    }

    /**
     * The shop being let.
     */
    public static class ShopInfo implements Serializable {
        /**
         * Uses the same keys, belongMarket and belongTrades, as the search filters in
         * SearchTargetParams.
         */
        @SerializedName("belongMarket")
        private String belongMarket;
        @SerializedName("shopNo")
        private String shopNo;
        @SerializedName("belongTrades")
        private String belongTrades;
        @SerializedName("floor")
        private String floor;
        @SerializedName("businessType")
        private String businessType;
        @SerializedName("userProfile")
        private String userProfile;
        @SerializedName("area")
        private String area;
        @SerializedName("tranTime")
        private String tranTime;

        public String getBelongMarket() {
            return belongMarket;
        }

        public String getShopNo() {
            return shopNo;
        }

        public String getBelongTrades() {
            return belongTrades;
        }

        public String getFloor() {
            return floor;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getUserProfile() {
            return userProfile;
        }

        public String getArea() {
            return area;
        }

        public String getTranTime() {
            return tranTime;
        }
    }

    /**
     * An attached file.
     */
    public static class Accessory implements Serializable {
        /**
         * itemAttachs and noticeAttachs share this type, so changing its keys affects both lists.
         */
        @SerializedName("fileName")
        private String fileName;
        @SerializedName("attachUrl")
        private String attachUrl;

        public String getFileName() {
            return fileName;
        }

        public String getAttachUrl() {
            return attachUrl;
        }
    }

    /**
     * Links of the rule and help pages for this item.
     */
    public static class H5Links implements Serializable {
        /**
         * Several keys are long lower-case words run together. Gson matches them character for
         * character, so one wrong letter in an annotation leaves that link null.
         */
        @SerializedName("auctionItemsDetails")
        private String auctionItemsDetails;
        @SerializedName("authentication")
        private String authentication;
        @SerializedName("baoliujiaguize")
        private String baoliujiaguize;
        @SerializedName("baozhengjinguize")
        private String baozhengjinguize;
        @SerializedName("itemMap")
        private String itemMap;
        @SerializedName("jingpailiucheng")
        private String jingpailiucheng;
        @SerializedName("ruanjianfuwufeishuoming")
        private String ruanjianfuwufeishuoming;
        @SerializedName("ruhezhifu")
        private String ruhezhifu;
        @SerializedName("shouxufeishuoming")
        private String shouxufeishuoming;
        @SerializedName("yanshiguize")
        private String yanshiguize;
        @SerializedName("yiqipai")
        private String yiqipai;
        @SerializedName("yongjinshuoming")
        private String yongjinshuoming;

        public String getAuctionItemsDetails() {
            return auctionItemsDetails;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getBaoliujiaguize() {
            return baoliujiaguize;
        }

        public String getBaozhengjinguize() {
            return baozhengjinguize;
        }

        public String getItemMap() {
            return itemMap;
        }

        public String getJingpailiucheng() {
            return jingpailiucheng;
        }

        public String getRuanjianfuwufeishuoming() {
            return ruanjianfuwufeishuoming;
        }

        public String getRuhezhifu() {
            return ruhezhifu;
        }

        public String getShouxufeishuoming() {
            return shouxufeishuoming;
        }

        public String getYanshiguize() {
            return yanshiguize;
        }

        public String getYiqipai() {
            return yiqipai;
        }

        public String getYongjinshuoming() {
            return yongjinshuoming;
        }
    }
}
