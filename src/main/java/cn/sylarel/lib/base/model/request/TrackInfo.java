/*
 * An IRequest holding four strings: area id, adv id, mobile info and action, each with a getter
 * and a setter. The fields carry no SerializedName annotations, so Gson would use the Java field
 * names as keys, and renaming a field changes its key.
 */
package cn.sylarel.lib.base.model.request;

public class TrackInfo implements IRequest {
    private String areaId;
    private String advId;
    private String mobileInfo;
    private String action;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(String mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
