/*
 * Gson fills the fields from the server JSON, and Parcelable lets the same object travel between
 * screens. writeToParcel and the Parcel constructor mirror each other field by field, and CREATOR
 * is the hook the platform calls to rebuild the object. Only addressId, itemId and finalOrderNo
 * have setters, so those three are the only values a caller can change after parsing.
 */
package cn.sylarel.yiqipai.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery contact: region codes (prov, city, area) with their names (*Str). Parcelable
 * because EditAddressActivity receives it in its extras. addressId "-100" asks that screen for a
 * new contact of the given item and order.
 */
public class AddressResponse implements Parcelable {
    @SerializedName("addressId")
    private String addressId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("address")
    private String address;
    @SerializedName("prov")
    private String prov;
    @SerializedName("provStr")
    private String provStr;
    @SerializedName("city")
    private String city;
    @SerializedName("cityStr")
    private String cityStr;
    @SerializedName("area")
    private String area;
    @SerializedName("areaStr")
    private String areaStr;
    @SerializedName("itemId")
    private String itemId;
    @SerializedName("finalOrderNo")
    private String finalOrderNo;

    public AddressResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AddressResponse(Parcel in) {
        // A Parcel stores no field names; each readString takes the next string in sequence. This
        // order must stay identical to writeToParcel, or values land in the wrong fields; for
        // example, swapping the reads of prov and provStr would put the region name into the code
        // field.
        addressId = in.readString();
        userName = in.readString();
        mobile = in.readString();
        address = in.readString();
        prov = in.readString();
        provStr = in.readString();
        city = in.readString();
        cityStr = in.readString();
        area = in.readString();
        areaStr = in.readString();
        itemId = in.readString();
        finalOrderNo = in.readString();
    }

    /**
     * Android finds this field by its name when it unparcels, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Creator<AddressResponse> CREATOR = new Creator<AddressResponse>() {
        @Override
        public AddressResponse createFromParcel(Parcel in) {
            return new AddressResponse(in);
        }

        @Override
        public AddressResponse[] newArray(int size) {
            // Only allocates the array; the platform fills its slots.
            return new AddressResponse[size];
        }
    };

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getProv() {
        return prov;
    }

    public String getProvStr() {
        return provStr;
    }

    public String getCity() {
        return city;
    }

    public String getCityStr() {
        return cityStr;
    }

    public String getArea() {
        return area;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getFinalOrderNo() {
        return finalOrderNo;
    }

    public void setFinalOrderNo(String finalOrderNo) {
        this.finalOrderNo = finalOrderNo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields pass through the parcel and come back as null.
        dest.writeString(addressId);
        dest.writeString(userName);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(prov);
        dest.writeString(provStr);
        dest.writeString(city);
        dest.writeString(cityStr);
        dest.writeString(area);
        dest.writeString(areaStr);
        dest.writeString(itemId);
        dest.writeString(finalOrderNo);
    }
}
