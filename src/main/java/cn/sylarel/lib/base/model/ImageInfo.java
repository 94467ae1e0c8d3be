package cn.sylarel.lib.base.model;

/**
 * A local image on its way to OSS. url stays empty until the upload is done; thumbPath, width and
 * height describe the file actually uploaded (the compressed one when compressing).
 */
public class ImageInfo {
    private String filePath;
    private String url;
    private String thumbPath;
    private int width;
    private int height;

    public ImageInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
