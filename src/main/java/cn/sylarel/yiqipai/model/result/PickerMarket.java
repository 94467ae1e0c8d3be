/*
 * Gson model of one market entry for the picker: an area name with its list of floors, each a
 * PickerFloor carrying industry names.
 */
package cn.sylarel.yiqipai.model.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A market (area) in assets/markets.json, with its floors.
 */
public class PickerMarket {
    @SerializedName("area")
    private String area;
    @SerializedName("floors")
    private List<PickerFloor> floors;

    public String getArea() {
        return area;
    }

    public List<PickerFloor> getFloors() {
        return floors;
    }
}
