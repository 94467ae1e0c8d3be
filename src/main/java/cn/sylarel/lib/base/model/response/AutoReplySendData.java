/*
 * Gson-mapped payload that is only read through getters: the reply text under content and a list
 * of strings under list. Either is null when that key is absent from the JSON.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of an auto-reply message (SendAutoReplyAttachment).
 */
public class AutoReplySendData {
    @SerializedName("content")
    private String content;
    @SerializedName("list")
    private List<String> list;

    public String getContent() {
        return content;
    }

    public List<String> getList() {
        return list;
    }
}
