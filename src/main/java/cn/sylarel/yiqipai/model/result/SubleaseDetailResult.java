/*
 * Holds one sublease detail record that Gson fills from JSON through the @SerializedName keys and
 * that Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same 22 fields in one fixed order: the picture list as a typed list of
 * Picture, and every other field as a String. CREATOR rebuilds instances from a Parcel, and the
 * getters and setters only read and replace the fields.
 */
package cn.sylarel.yiqipai.model.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sylarel.lib.base.model.Picture;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All values, including price, top, topDay and the expiry fields, stay as raw Strings, so any
 * parsing into numbers or dates is left to callers.
 */
public class SubleaseDetailResult implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("type")
    private String type;
    @SerializedName("submarket")
    private String submarket;
    @SerializedName("floor")
    private String floor;
    @SerializedName("subindustry")
    private String subindustry;
    @SerializedName("boothmodel")
    private String boothmodel;
    /**
     * The JSON key and the field are spelled bootchmodeld, while the accessors for them are named
     * getBoothmodeld and setBoothmodeld.
     */
    @SerializedName("bootchmodeld")
    private String bootchmodeld;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("construction")
    private String construction;
    @SerializedName("constructionStr")
    private String constructionStr;
    @SerializedName("note")
    private String note;
    @SerializedName("pic")
    private List<Picture> pic;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("top")
    private String top;
    @SerializedName("topDay")
    private String topDay;
    /**
     * Gson matches keys case-sensitively, so createtime here and createTime above are filled from
     * two different JSON keys and kept apart.
     */
    @SerializedName("createtime")
    private String createtime;
    @SerializedName("price")
    private String price;
    @SerializedName("isTopExpire")
    private String isTopExpire;
    @SerializedName("expireTime")
    private String expireTime;
    /**
     * itemMap is kept as a plain String, and nothing in this class parses it into a map.
     */
    @SerializedName("itemMap")
    private String itemMap;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added, removed or
     * moved in one method must change the same way in the other, or every later read takes the
     * wrong value.
     */
    protected SubleaseDetailResult(Parcel in) {
        id = in.readString();
        status = in.readString();
        type = in.readString();
        submarket = in.readString();
        floor = in.readString();
        subindustry = in.readString();
        boothmodel = in.readString();
        bootchmodeld = in.readString();
        createTime = in.readString();
        construction = in.readString();
        constructionStr = in.readString();
        note = in.readString();
        // A null pic list written by writeTypedList comes back here as null, and an empty list
        // comes back as an empty ArrayList.
        pic = in.createTypedArrayList(Picture.CREATOR);
        name = in.readString();
        mobile = in.readString();
        top = in.readString();
        topDay = in.readString();
        createtime = in.readString();
        price = in.readString();
        isTopExpire = in.readString();
        expireTime = in.readString();
        itemMap = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances when unparcelling; newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<SubleaseDetailResult> CREATOR = new Creator<SubleaseDetailResult>() {
        @Override
        public SubleaseDetailResult createFromParcel(Parcel in) {
            return new SubleaseDetailResult(in);
        }

        @Override
        public SubleaseDetailResult[] newArray(int size) {
            return new SubleaseDetailResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String is written as null and read back as null by readString, so unset fields
        // survive the round trip.
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(submarket);
        dest.writeString(floor);
        dest.writeString(subindustry);
        dest.writeString(boothmodel);
        dest.writeString(bootchmodeld);
        dest.writeString(createTime);
        dest.writeString(construction);
        dest.writeString(constructionStr);
        dest.writeString(note);
        // Each Picture is written through its own writeToParcel, which Picture.CREATOR in the
        // constructor has to match.
        dest.writeTypedList(pic);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(top);
        dest.writeString(topDay);
        dest.writeString(createtime);
        dest.writeString(price);
        dest.writeString(isTopExpire);
        dest.writeString(expireTime);
        dest.writeString(itemMap);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubmarket() {
        return submarket;
    }

    public void setSubmarket(String submarket) {
        this.submarket = submarket;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getSubindustry() {
        return subindustry;
    }

    public void setSubindustry(String subindustry) {
        this.subindustry = subindustry;
    }

    public String getBoothmodel() {
        return boothmodel;
    }

    public void setBoothmodel(String boothmodel) {
        this.boothmodel = boothmodel;
    }

    public String getBoothmodeld() {
        return bootchmodeld;
    }

    public void setBoothmodeld(String bootchmodeld) {
        this.bootchmodeld = bootchmodeld;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConstruction() {
        return construction;
    }

    public void setConstruction(String construction) {
        this.construction = construction;
    }

    public String getConstructionStr() {
        return constructionStr;
    }

    public void setConstructionStr(String constructionStr) {
        this.constructionStr = constructionStr;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<Picture> getPic() {
        return pic;
    }

    public void setPic(List<Picture> pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTopDay() {
        return topDay;
    }

    public void setTopDay(String topDay) {
        this.topDay = topDay;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsTopExpire() {
        return isTopExpire;
    }

    public void setIsTopExpire(String isTopExpire) {
        this.isTopExpire = isTopExpire;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getItemMap() {
        return itemMap;
    }

    public void setItemMap(String itemMap) {
        this.itemMap = itemMap;
    }
}
