/*
 * A read-only Gson target: each field is filled from the JSON key in its annotation and read
 * through a getter, and there are no setters. Region names (province, city, county) and their
 * codes (provinceCode, cityCode, countyCode) arrive as separate fields. town and detail have no
 * matching code.
 */
package cn.sylarel.yiqipai.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * An address text split into its parts, with the region codes.
 */
public class AutoParseAddressResponse {
    @SerializedName("person")
    private String person;
    /**
     * The key is "phonenum", all in lower case, and the getter follows it as getPhonenum.
     */
    @SerializedName("phonenum")
    private String phonenum;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("county")
    private String county;
    @SerializedName("provinceCode")
    private String provinceCode;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("countyCode")
    private String countyCode;
    @SerializedName("town")
    private String town;
    @SerializedName("detail")
    private String detail;

    public String getPerson() {
        return person;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getTown() {
        return town;
    }

    public String getDetail() {
        return detail;
    }
}
