package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a sensitive-word tip message. "hightLight" is spelled as the message key.
 */
public class SensitiveTipResponse {
    @SerializedName("hightLight")
    private String hightLight;
    @SerializedName("content")
    private String content;

    public String getHightLight() {
        return hightLight;
    }

    public String getContent() {
        return content;
    }
}
