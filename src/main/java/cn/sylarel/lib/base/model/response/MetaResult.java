/*
 * Carries five string metadata values parsed by Gson and makes them Parcelable so an instance can
 * travel in an Android Intent or Bundle. writeToParcel writes the fields in a fixed order. The
 * protected constructor reads them back in that same order, and Android calls CREATOR to rebuild
 * instances.
 */
package cn.sylarel.lib.base.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetaResult implements Parcelable {
    @SerializedName("terminal")
    private String terminal;
    @SerializedName("api")
    private String api;
    @SerializedName("v")
    private String v;
    @SerializedName("ttid")
    private String ttid;
    @SerializedName("mat")
    private String mat;


    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getMat() {
        return mat;
    }

    public void setMat(String mat) {
        this.mat = mat;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (terminal, api, v, ttid, mat) must match the read order in
        // MetaResult(Parcel). Swapping two lines on only one side puts values into the wrong
        // fields. writeString accepts null, and readString returns it as null.
        dest.writeString(this.terminal);
        dest.writeString(this.api);
        dest.writeString(this.v);
        dest.writeString(this.ttid);
        dest.writeString(this.mat);
    }

    /**
     * This explicit no-argument constructor is needed because declaring the Parcel constructor
     * removes the implicit default one.
     */
    public MetaResult() {
    }

    protected MetaResult(Parcel in) {
        this.terminal = in.readString();
        this.api = in.readString();
        this.v = in.readString();
        this.ttid = in.readString();
        this.mat = in.readString();
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unmarshal this class;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MetaResult> CREATOR = new Parcelable.Creator<MetaResult>() {
        @Override
        public MetaResult createFromParcel(Parcel source) {
            return new MetaResult(source);
        }

        @Override
        public MetaResult[] newArray(int size) {
            return new MetaResult[size];
        }
    };
}
