/*
 * Mutable holder for two strings, popup and save, with a getter and a setter for each. Both stay
 * null until they are set.
 */
package cn.sylarel.lib.base.model.event;

public class WeChatInfo {
    private String popup;
    private String save;

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }
}
