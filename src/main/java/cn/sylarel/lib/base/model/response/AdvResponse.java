package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ads of one position. num is how many times the popup ad may be shown.
 */
public class AdvResponse {
    @SerializedName("items")
    private List<AdvItemEntity> items;
    @SerializedName("num")
    private int num;

    public List<AdvItemEntity> getItems() {
        return items;
    }

    public int getNum() {
        return num;
    }

    /**
     * One ad: its picture and the link it opens. Cached as JSON by the splash service.
     */
    public static class AdvItemEntity {
        @SerializedName("id")
        private String id;
        @SerializedName("pic")
        private String pic;
        @SerializedName("url")
        private String url;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
