/*
 * Request model made of Gson-annotated fields with matching getters and setters. Each
 * SerializedName equals its field name, so renaming a Java field keeps the JSON key only while the
 * annotation is left as it is. Every value except pic is a String, so figures such as price and
 * topDay are sent exactly as set, with no parsing or validation here. Implementing Serializable
 * lets the whole object go through Java serialization, which succeeds only if every Picture in pic
 * is serializable too.
 */
package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.lib.base.model.request.IRequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PublishRequest implements IRequest, Serializable{
    @SerializedName("id")
    private String id;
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
    @SerializedName("construction")
    private String construction;
    @SerializedName("note")
    private String note;
    /**
     * Sent as a JSON array of Picture objects; by default Gson omits the key entirely when the
     * list is null.
     */
    @SerializedName("pic")
    private List<Picture> pic;
    @SerializedName("name")
    private String name;
    @SerializedName("mobile")
    private String mobile;
    /**
     * Like topDay and price, top is kept as text and is not checked against any allowed values
     * here.
     */
    @SerializedName("top")
    private String top;
    @SerializedName("topDay")
    private String topDay;
    @SerializedName("price")
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getConstruction() {
        return construction;
    }

    public void setConstruction(String construction) {
        this.construction = construction;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the request.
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
