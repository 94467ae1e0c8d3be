package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of an account logout: 0 done, 1 refused (failureReason says why), else pending.
 */
public class LogoutUserResponse {
    @SerializedName("result")
    private int result;
    @SerializedName("failureReason")
    private List<String> failureReason;

    public int getResult() {
        return result;
    }

    public List<String> getFailureReason() {
        return failureReason;
    }
}
