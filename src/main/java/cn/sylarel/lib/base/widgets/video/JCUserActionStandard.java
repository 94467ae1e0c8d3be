package cn.sylarel.lib.base.widgets.video;

public interface JCUserActionStandard extends JCUserAction{

    /**
     * Click to start playing
     */
    int ON_CLICK_START_THUMB = 101;

    /**
     * Click blank to control play pause
     */
    int ON_CLICK_BLANK = 102;

}
