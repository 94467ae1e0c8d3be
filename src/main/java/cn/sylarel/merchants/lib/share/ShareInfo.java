/*
 * Plain holder for one share request; implementing Serializable lets it be passed whole, for
 * example as an Intent extra. It only stores values and applies none of the rules its class
 * comment describes. The no-argument constructor leaves every string null and type 0, while the
 * two-argument one fills only titleUrl and title.
 */
package cn.sylarel.merchants.lib.share;

import java.io.Serializable;

/**
 * 分享内容。titleUrl 为分享链接（可含 {os}、{channel} 占位符），
 * imagePath 为本地图片（有值时按图片分享），shareImage 为 base64 海报，type 为分享类型（11~13 可分享海报）
 */
public class ShareInfo implements Serializable {

    private String title;
    private String text;
    private String url;
    private String titleUrl;
    private String imageUrl;
    private String imagePath;
    private String shareImage;
    /**
     * Defaults to 0 when never set, which lies outside the 11 to 13 poster range.
     */
    private int type;

    public ShareInfo() {
    }

    /**
     * Leaves text, url, imageUrl, imagePath and shareImage null and type at 0.
     */
    public ShareInfo(String titleUrl, String title) {
        this.titleUrl = titleUrl;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
