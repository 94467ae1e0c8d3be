package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The "result" part of every response: success flag, error code and message, and the data.
 */
public class Result<T> {
    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
