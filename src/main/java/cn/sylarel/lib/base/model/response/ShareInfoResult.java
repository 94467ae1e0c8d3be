/*
 * Gson model of share content: title and content are the text, link the target address and pic the
 * image address; each field stays null when its key is absent.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Share text, link and picture for the app share.
 */
public class ShareInfoResult {
    @SerializedName("title")
    private String title;
    @SerializedName("link")
    private String link;
    @SerializedName("content")
    private String content;
    @SerializedName("pic")
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
