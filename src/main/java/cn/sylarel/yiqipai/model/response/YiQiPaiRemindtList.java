/*
 * Pairs two day values, fansDay and imDay, as Strings. The constructor sets them, and the setters
 * can replace them later.
 */
package cn.sylarel.yiqipai.model.response;

import cn.sylarel.lib.base.model.request.IRequest;

import java.io.Serializable;

public class YiQiPaiRemindtList implements IRequest, Serializable {

    private String fansDay;
    private String imDay;
    /**
     * There is no no-argument constructor, so every instance starts with both values supplied by
     * the caller.
     */
    public YiQiPaiRemindtList(String fansDay, String imDay) {
        this.fansDay = fansDay;
        this.imDay = imDay;
    }

    public String getFansDay() {
        return fansDay;
    }

    public void setFansDay(String fansDay) {
        this.fansDay = fansDay;
    }

    public String getImDay() {
        return imDay;
    }

    public void setImDay(String imDay) {
        this.imDay = imDay;
    }
}
