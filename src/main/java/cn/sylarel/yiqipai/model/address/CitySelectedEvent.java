package cn.sylarel.yiqipai.model.address;

import cn.sylarel.lib.base.model.response.Province;

/**
 * Posted by CityPickerDialog when a region is picked. city and district are null where the
 * province or city has none.
 */
public class CitySelectedEvent {
    private Province province;
    private Province.City city;
    private Province.District district;

    public CitySelectedEvent(Province province, Province.City city, Province.District district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public Province getProvince() {
        return province;
    }

    public Province.City getCity() {
        return city;
    }

    public Province.District getDistrict() {
        return district;
    }
}
