/*
 * Request model with one string that Gson writes under the JSON key headIconNewUrl; the getter and
 * setter read and replace it.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

public class ModifyPicRequest implements IRequest {

    @SerializedName("headIconNewUrl")
    private String headIconNewUrl;

    public String getHeadIconNewUrl() {
        return headIconNewUrl;
    }

    public void setHeadIconNewUrl(String headIconNewUrl) {
        this.headIconNewUrl = headIconNewUrl;
    }
}
