/*
 * Holds the buyer profile that Gson builds from JSON. Each field is bound to the key named in its
 * @SerializedName annotation. Flat profile values such as the avatar, nickname, contact details,
 * authentication flags and score sit on the outer class, while grouped data nests into Like,
 * Order, PurchaseIndex and MyService objects. Every type is a plain bean with no logic, so values
 * pass through exactly as parsed. Keys missing from the JSON leave primitive fields at 0 or false
 * and object fields at null. All types implement Serializable so a parsed instance can be handed
 * on whole through Java serialization.
 */
package cn.sylarel.lib.base.model.response;

import cn.sylarel.lib.base.model.BadgesIcon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BuyerInfo implements Serializable {
    @SerializedName("headIcon")
    private String headIcon;
    @SerializedName("describe")
    private String describe;
    @SerializedName("nickname")
    private String nickname;
    /**
     * percent is an int, so a fractional JSON number such as 85.5 makes the Gson parse fail rather
     * than being rounded.
     */
    @SerializedName("percent")
    private int percent;
    /**
     * The three showAuth flags are independent booleans, so the JSON may set any combination of
     * them; nothing here keeps them mutually exclusive, and each is false when its key is absent.
     */
    @SerializedName("showAuthPerson")
    private boolean showAuthPerson;
    @SerializedName("showAuthCompany")
    private boolean showAuthCompany;
    @SerializedName("showAuthGuest")
    private boolean showAuthGuest;
    /**
     * countryCode and phone are separate strings; nothing in this class joins, formats or
     * validates them.
     */
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("phone")
    private String phone;
    @SerializedName("authName")
    private String authName;
    /**
     * authStatus is kept as a String here, while MyResponse binds the same JSON key to a Boolean,
     * so the two classes accept different JSON shapes for it.
     */
    @SerializedName("authStatus")
    private String authStatus;
    @SerializedName("qq")
    private String qq;
    /**
     * bindWechat and needSetPwd are primitives, so a missing key reads as false rather than null.
     */
    @SerializedName("bindWechat")
    private boolean bindWechat;
    @SerializedName("needSetPwd")
    private boolean needSetPwd;
    /**
     * like and order stay null when their keys are absent, so callers must check them before
     * reading any count.
     */
    @SerializedName("like")
    private Like like;
    @SerializedName("order")
    private Order order;
    /**
     * score is a String, so Gson copies a quoted value as is and also accepts a bare JSON number,
     * storing its text.
     */
    @SerializedName("score")
    private String score;
    @SerializedName("scoreUrl")
    private String scoreUrl;
    /**
     * buyerBadges is returned and replaced by reference, so changing the list obtained from the
     * getter changes this object's state.
     */
    @SerializedName("buyerBadges")
    private List<BadgesIcon> buyerBadges;
    @SerializedName("link")
    private String link;
    /**
     * purchaseIndex is null when the key is absent; its image sizes can be read only after
     * checking it.
     */
    @SerializedName("purchaseIndex")
    private PurchaseIndex purchaseIndex;
    /**
     * myService keeps the JSON array order and is shared by reference in the same way as
     * buyerBadges.
     */
    @SerializedName("myService")
    private List<MyService> myService;
    /**
     * repetitionCommitLogout defaults to false when the key is absent.
     */
    @SerializedName("repetitionCommitLogout")
    private boolean repetitionCommitLogout;

    public boolean isRepetitionCommitLogout() {
        return repetitionCommitLogout;
    }

    public void setRepetitionCommitLogout(boolean repetitionCommitLogout) {
        this.repetitionCommitLogout = repetitionCommitLogout;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isShowAuthPerson() {
        return showAuthPerson;
    }

    public void setShowAuthPerson(boolean showAuthPerson) {
        this.showAuthPerson = showAuthPerson;
    }

    public boolean isShowAuthCompany() {
        return showAuthCompany;
    }

    public void setShowAuthCompany(boolean showAuthCompany) {
        this.showAuthCompany = showAuthCompany;
    }

    public boolean isShowAuthGuest() {
        return showAuthGuest;
    }

    public void setShowAuthGuest(boolean showAuthGuest) {
        this.showAuthGuest = showAuthGuest;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public boolean isNeedSetPwd() {
        return needSetPwd;
    }

    public void setNeedSetPwd(boolean needSetPwd) {
        this.needSetPwd = needSetPwd;
    }

    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public void setScoreUrl(String scoreUrl) {
        this.scoreUrl = scoreUrl;
    }

    public List<BadgesIcon> getBuyerBadges() {
        return buyerBadges;
    }

    public void setBuyerBadges(List<BadgesIcon> buyerBadges) {
        this.buyerBadges = buyerBadges;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public PurchaseIndex getPurchaseIndex() {
        return purchaseIndex;
    }

    public void setPurchaseIndex(PurchaseIndex purchaseIndex) {
        this.purchaseIndex = purchaseIndex;
    }

    public List<MyService> getMyService() {
        return myService;
    }

    public void setMyService(List<MyService> myService) {
        this.myService = myService;
    }

    /**
     * Like is an inner class, not a static one, so each instance carries a hidden reference to its
     * enclosing BuyerInfo. Code outside must write buyerInfo.new Like(), and Java serialization of
     * a Like also serializes that BuyerInfo.
     */
    public class Like implements Serializable {

        @SerializedName("subjectCount")
        private long subjectCount;
        @SerializedName("favorShopCount")
        private long favorShopCount;
        @SerializedName("favorProdCount")
        private long favorProdCount;

        public long getSubjectCount() {
            return subjectCount;
        }

        /**
         * This setter takes an int while the field is a long; the argument is widened on
         * assignment, so values above Integer.MAX_VALUE can reach the field only through Gson.
         */
        public void setSubjectCount(int subjectCount) {
            this.subjectCount = subjectCount;
        }

        public long getFavorShopCount() {
            return favorShopCount;
        }

        public void setFavorShopCount(long favorShopCount) {
            this.favorShopCount = favorShopCount;
        }

        public long getFavorProdCount() {
            return favorProdCount;
        }

        public void setFavorProdCount(long favorProdCount) {
            this.favorProdCount = favorProdCount;
        }
    }

    /**
     * Order is also a non-static inner class and follows the same enclosing-instance rule as Like.
     * Its five fields are independent order counts, each 0 when its key is absent.
     */
    public class Order implements Serializable {

        @SerializedName("waitConfirmCount")
        private long waitConfirmCount;
        @SerializedName("waitPayCount")
        private long waitPayCount;
        @SerializedName("waitTranCount")
        private long waitTranCount;
        @SerializedName("waitReceiveCount")
        private long waitReceiveCount;
        @SerializedName("waitEvalCount")
        private long waitEvalCount;

        public long getWaitConfirmCount() {
            return waitConfirmCount;
        }

        public void setWaitConfirmCount(long waitConfirmCount) {
            this.waitConfirmCount = waitConfirmCount;
        }

        public long getWaitPayCount() {
            return waitPayCount;
        }

        public void setWaitPayCount(long waitPayCount) {
            this.waitPayCount = waitPayCount;
        }

        public long getWaitTranCount() {
            return waitTranCount;
        }

        public void setWaitTranCount(long waitTranCount) {
            this.waitTranCount = waitTranCount;
        }

        public long getWaitReceiveCount() {
            return waitReceiveCount;
        }

        public void setWaitReceiveCount(long waitReceiveCount) {
            this.waitReceiveCount = waitReceiveCount;
        }

        public long getWaitEvalCount() {
            return waitEvalCount;
        }

        public void setWaitEvalCount(long waitEvalCount) {
            this.waitEvalCount = waitEvalCount;
        }
    }

    /**
     * PurchaseIndex is static, so it can be created without a BuyerInfo. It pairs two image
     * strings with their width and height, stored as long values.
     */
    public static final class PurchaseIndex implements Serializable {

        @SerializedName("vipPic")
        private String vipPic;
        @SerializedName("levelPic")
        private String levelPic;
        /**
         * The sizes stay 0 when the JSON omits them. Any ratio computed from them, for example
         * vipWidth / vipHeight, must handle a zero divisor, because long division by zero throws
         * ArithmeticException.
         */
        @SerializedName("vipWidth")
        private long vipWidth;
        @SerializedName("vipHeight")
        private long vipHeight;
        @SerializedName("levelPicWidth")
        private long levelPicWidth;
        @SerializedName("levelPicHeight")
        private long levelPicHeight;

        public String getVipPic() {
            return vipPic;
        }

        public void setVipPic(String vipPic) {
            this.vipPic = vipPic;
        }

        public String getLevelPic() {
            return levelPic;
        }

        public void setLevelPic(String levelPic) {
            this.levelPic = levelPic;
        }

        public long getVipWidth() {
            return vipWidth;
        }

        public void setVipWidth(long vipWidth) {
            this.vipWidth = vipWidth;
        }

        public long getVipHeight() {
            return vipHeight;
        }

        public void setVipHeight(long vipHeight) {
            this.vipHeight = vipHeight;
        }

        public long getLevelPicWidth() {
            return levelPicWidth;
        }

        public void setLevelPicWidth(long levelPicWidth) {
            this.levelPicWidth = levelPicWidth;
        }

        public long getLevelPicHeight() {
            return levelPicHeight;
        }

        public void setLevelPicHeight(long levelPicHeight) {
            this.levelPicHeight = levelPicHeight;
        }
    }

    /**
     * MyService is static and describes one entry of the myService list. type and sideMarkType are
     * ints kept exactly as received, with no mapping to constants in this class.
     */
    public static final class MyService implements Serializable {

        @SerializedName("type")
        private int type;
        @SerializedName("name")
        private String name;
        @SerializedName("desc")
        private String desc;
        @SerializedName("icon")
        private String icon;
        @SerializedName("url")
        private String url;
        /**
         * sideMarkType and sideMarkValue are set independently; nothing here checks that a value
         * is present when a type is given.
         */
        @SerializedName("sideMarkType")
        private int sideMarkType;
        @SerializedName("sideMarkValue")
        private String sideMarkValue;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getSideMarkType() {
            return sideMarkType;
        }

        public void setSideMarkType(int sideMarkType) {
            this.sideMarkType = sideMarkType;
        }

        public String getSideMarkValue() {
            return sideMarkValue;
        }

        public void setSideMarkValue(String sideMarkValue) {
            this.sideMarkValue = sideMarkValue;
        }
    }
}
