package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the user's own sublease posts.
 */
public class MyListSubleaseResult {
    @SerializedName("list")
    public List<SubleaseDetailResult> list;
}
