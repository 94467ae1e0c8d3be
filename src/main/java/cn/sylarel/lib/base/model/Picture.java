package cn.sylarel.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picture (or video) of a post: its url "p" and its size. Parcelable for SubleaseDetailResult and
 * Serializable for PublishRequest, which hold lists of them.
 */
public class Picture implements Parcelable, Serializable {
    @SerializedName("p")
    private String p;
    @SerializedName("w")
    private int w;
    @SerializedName("h")
    private int h;
    @SerializedName("video")
    private boolean video;

    public Picture(String p, int w, int h) {
        this.p = p;
        this.w = w;
        this.h = h;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Picture(Parcel in) {
        p = in.readString();
        w = in.readInt();
        h = in.readInt();
        video = in.readByte() != 0;
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public String getP() {
        return p;
    }

    public boolean isVideo() {
        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeByte((byte) (video ? 1 : 0));
    }
}
