package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A floor of a market in assets/markets.json, with its industries.
 */
public class PickerFloor {
    @SerializedName("floorName")
    private String floorName;
    @SerializedName("industries")
    private List<String> industries;

    public String getFloorName() {
        return floorName;
    }

    public List<String> getIndustries() {
        return industries;
    }
}
