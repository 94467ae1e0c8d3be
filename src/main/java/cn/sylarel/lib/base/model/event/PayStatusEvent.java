/*
 * Carries a combo id string and an int status. The constants STATUS_FAILED (0) and STATUS_SUCCESS
 * (1) name the two expected status values.
 */
package cn.sylarel.lib.base.model.event;

public class PayStatusEvent {
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;

    private String comboId;
    /**
     * Neither the constructor nor the setter checks the value, so any int is accepted, not only
     * the two constants.
     */
    private int status;

    public PayStatusEvent(String comboId, int status) {
        this.comboId = comboId;
        this.status = status;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
