package cn.sylarel.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A picture of the image preview with the link its detail button opens (empty for none).
 * Parcelable because the preview receives a list of them in its extras.
 */
public class ProductImage implements Parcelable {
    @SerializedName("image")
    private String image;
    @SerializedName("link")
    private String link;

    protected ProductImage(Parcel in) {
        image = in.readString();
        link = in.readString();
    }

    public static final Creator<ProductImage> CREATOR = new Creator<ProductImage>() {
        @Override
        public ProductImage createFromParcel(Parcel in) {
            return new ProductImage(in);
        }

        @Override
        public ProductImage[] newArray(int size) {
            return new ProductImage[size];
        }
    };

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(link);
    }
}
