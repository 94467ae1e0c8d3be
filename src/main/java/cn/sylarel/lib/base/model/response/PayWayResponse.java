/*
 * Gson model of the offered payment ways: payList holds PayWay rows, each with an id, display
 * strings and a checked flag. checked is the only field with a setter, so the selection can be
 * marked on the parsed objects.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The payment ways offered for a scene.
 */
public class PayWayResponse {
    @SerializedName("payList")
    private List<PayWay> payList;

    /**
     * Null when the JSON has no payList.
     */
    public List<PayWay> getPayList() {
        return payList;
    }

    /**
     * One way to pay: id 210 is Alipay, 211 WeChat. checked is the row picked on screen.
     */
    public static class PayWay {
        @SerializedName("id")
        private int id;
        @SerializedName("checked")
        private boolean checked;
        @SerializedName("icon")
        private String icon;
        @SerializedName("way")
        private String way;
        @SerializedName("intro")
        private String intro;
        @SerializedName("pic")
        private String pic;

        public int getId() {
            return id;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Changes only this row's flag; clearing the other rows is up to the caller.
         */
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getIcon() {
            return icon;
        }

        public String getWay() {
            return way;
        }

        public String getIntro() {
            return intro;
        }

        public String getPic() {
            return pic;
        }
    }
}
