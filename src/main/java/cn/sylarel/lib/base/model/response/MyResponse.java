/*
 * Holds the user account profile that Gson parses from JSON. It shares several keys with BuyerInfo
 * and adds sex and nickPhone. Each field maps to the key in its @SerializedName annotation, and
 * the accessors pass values through unchanged.
 */
package cn.sylarel.lib.base.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyResponse implements Serializable {
    /**
     * The field named QQ maps to the lowercase JSON key qq; renaming the field keeps that key only
     * as long as the annotation stays.
     */
    @SerializedName("qq")
    private String QQ;
    @SerializedName("phone")
    private String phone;
    @SerializedName("headIcon")
    private String headIcon;
    @SerializedName("nickname")
    private String nickname;
    /**
     * authStatus and bindWechat are boxed Booleans, so they are null when the JSON omits the key,
     * and unboxing a getter result into a boolean then throws NullPointerException. BuyerInfo
     * instead keeps authStatus as a String and bindWechat as a primitive.
     */
    @SerializedName("authStatus")
    private Boolean authStatus;
    @SerializedName("bindWechat")
    private Boolean bindWechat;
    /**
     * isNeedPassword is bound to the JSON key needSetPwd and, being a primitive, is false when
     * that key is absent.
     */
    @SerializedName("needSetPwd")
    private boolean isNeedPassword;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("sex")
    private String sex;
    @SerializedName("nickPhone")
    private String nickPhone;
    @SerializedName("score")
    private String score;
    @SerializedName("scoreUrl")
    private String scoreUrl;
    /**
     * repetitionCommitLogout uses the same key and type as in BuyerInfo, so both classes read it
     * identically.
     */
    @SerializedName("repetitionCommitLogout")
    private boolean repetitionCommitLogout;


    public boolean isRepetitionCommitLogout() {
        return repetitionCommitLogout;
    }

    public void setRepetitionCommitLogout(boolean repetitionCommitLogout) {
        this.repetitionCommitLogout = repetitionCommitLogout;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Boolean getBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(Boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Boolean authStatus) {
        this.authStatus = authStatus;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public boolean isNeedPassword() {
        return isNeedPassword;
    }

    public void setNeedPassword(boolean needPassword) {
        isNeedPassword = needPassword;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickPhone() {
        return nickPhone;
    }

    public void setNickPhone(String nickPhone) {
        this.nickPhone = nickPhone;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public void setScoreUrl(String scoreUrl) {
        this.scoreUrl = scoreUrl;
    }
}
