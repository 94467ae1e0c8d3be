/*
 * Holds nothing; an instance signals only through its type.
 */
package cn.sylarel.yiqipai.model.event;

public class YiQiPaiRefreshItemEvent {
    public YiQiPaiRefreshItemEvent(){
    }
}
