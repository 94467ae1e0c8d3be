/*
 * Data for one item in a detail-page banner: url, subUrl, a type code and a title. Per its
 * comment, type 0 is an image and type 1 is a video, with url as the cover and subUrl as the video
 * address.
 */
package cn.sylarel.lib.base.widgets.banner;

/**
 * 详情页轮播项：type 0 图片，1 视频（url 为封面，subUrl 为视频地址）
 */
public class DetailBannerBean {
    private String url;
    private String subUrl;
    private int type;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
