/*
 * A read-only Gson target for one rental listing. Every value is a String, area and rent included,
 * so rent can hold text as well as a number.
 */
package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * An asset for rent. rent is "面议" or "0" when negotiable.
 */
public class AssetLeaseResult {
    @SerializedName("belong")
    private String belong;
    @SerializedName("title")
    private String title;
    @SerializedName("area")
    private String area;
    /**
     * Check rent against both markers before treating it as an amount, since parsing "面议" as a
     * number throws NumberFormatException.
     */
    @SerializedName("rent")
    private String rent;
    @SerializedName("contact")
    private String contact;
    @SerializedName("address")
    private String address;
    @SerializedName("note")
    private String note;

    public String getBelong() {
        return belong;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getRent() {
        return rent;
    }

    public String getContact() {
        return contact;
    }

    public String getAddress() {
        return address;
    }

    public String getNote() {
        return note;
    }
}
