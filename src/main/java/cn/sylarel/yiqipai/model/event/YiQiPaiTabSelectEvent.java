/*
 * Carries one public mutable int, index, assigned by the constructor without checks.
 */
package cn.sylarel.yiqipai.model.event;

/**
 * Describe: Tab切换
 */
public class YiQiPaiTabSelectEvent {
    public int index;
    public YiQiPaiTabSelectEvent(int index){
        this.index  = index;
    }
}
