/*
 * A Gson target for the message JSON: url, title and body at the top level, and a nested extra
 * object holding type. Gson leaves extra null when the JSON lacks it, so check it before calling
 * getExtra().getType().
 */
package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A Getui pass-through message; extra.type picks the sound (1 subject, 2 fan, 3 visitor).
 */
public class PushMessage {
    @SerializedName("url")
    private String url;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("extra")
    private Extra extra;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        @SerializedName("type")
        private String type;

        public String getType() {
            return type;
        }
    }
}
