package cn.sylarel.yiqipai.model.request;

import cn.sylarel.lib.base.model.request.IRequest;
import cn.sylarel.yiqipai.model.response.AddressResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Adds or updates a delivery contact. prov, city and area are region codes; itemId and
 * finalOrderNo tie the contact to a balance payment.
 */
public class AddressRequest implements IRequest {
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
    @SerializedName("city")
    private String city;
    @SerializedName("area")
    private String area;
    @SerializedName("itemId")
    private String itemId;
    @SerializedName("finalOrderNo")
    private String finalOrderNo;

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setFinalOrderNo(String finalOrderNo) {
        this.finalOrderNo = finalOrderNo;
    }

    /**
     * Starts an edit from the saved contact: every field is taken from it, so the item and order
     * numbers go along with the update.
     */
    public void setAddressRequest(AddressResponse response) {
        addressId = response.getAddressId();
        userName = response.getUserName();
        mobile = response.getMobile();
        address = response.getAddress();
        prov = response.getProv();
        city = response.getCity();
        area = response.getArea();
        itemId = response.getItemId();
        finalOrderNo = response.getFinalOrderNo();
    }
}
