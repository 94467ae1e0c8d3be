/*
 * Describes navigation data that Gson parses from JSON: a list of background picture strings and a
 * list of IconEntity entries. Each entry has a code, a name, and one picture each for the
 * unselected and selected states. The public string constants give the code values for the
 * purchaser tabs and the store tabs. This class only declares those constants and never compares
 * them itself.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MainIconResponse implements Serializable {
    /**
     * 首页地址
     */
    public static final String CODE_PURCHASER_MAIN = "index";
    /**
     * 搜索
     */
    public static final String CODE_PURCHASER_SEARCH = "attention";
    public static final String CODE_PURCHASER_QIUGOU = "buying";
    /**
     * 买家订单
     */
    public static final String CODE_PURCHASER_ORDER = "purchaseOrder";
    /**
     * 买家中心
     */
    public static final String CODE_PURCHASER_USER = "buyers";

    /**
     * 卖家首页
     */
    public static final String CODE_STORE_SHOP = "shop";
    /**
     * 卖家机会
     */
    public static final String CODE_STORE_OPPORTUNITY = "marketService";
    /**
     * 卖家一起查
     */
    public static final String CODE_STORE_YIQICHA = "forum";
    /**
     * 卖家消息
     */
    public static final String CODE_STORE_MESSAGE = "message";
    /**
     * 卖家用户中心
     */
    public static final String CODE_STORE_USER = "suppliers";

    /**
     * bgPics keeps the order of the JSON array, or is null when the key is absent.
     */
    @SerializedName("bgPics")
    private List<String> bgPics;

    @SerializedName("navigateIcons")
    private List<IconEntity> navigateIcons;

    public List<String> getBgPics() {
        return bgPics;
    }

    public void setBgPics(List<String> bgPics) {
        this.bgPics = bgPics;
    }

    /**
     * getList and setList read and write the navigateIcons field, so these accessor names differ
     * from the JSON key navigateIcons.
     */
    public List<IconEntity> getList() {
        return navigateIcons;
    }

    public void setList(List<IconEntity> navigateIcons) {
        this.navigateIcons = navigateIcons;
    }


    /**
     * IconEntity is a static nested class, so it needs no enclosing MainIconResponse. notChoisePic
     * and choisePic hold the pictures for the two selection states, each null when missing.
     */
    public static class IconEntity implements Serializable {
        @SerializedName("code")
        private String code;
        @SerializedName("name")
        private String name;
        @SerializedName("notChoisePic")
        private String notChoisePic;
        @SerializedName("choisePic")
        private String choisePic;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNotChoisePic() {
            return notChoisePic;
        }

        public void setNotChoisePic(String notChoisePic) {
            this.notChoisePic = notChoisePic;
        }

        public String getChoisePic() {
            return choisePic;
        }

        public void setChoisePic(String choisePic) {
            this.choisePic = choisePic;
        }
    }
}
