/*
 * Carries one public int, pro, stored as given with no range check.
 */
package cn.sylarel.yiqipai.model.event;

public class YiQiPaiUpdateUiEvent {
    public int pro;

    public YiQiPaiUpdateUiEvent(int pro) {
        this.pro = pro;
    }
}
