/*
 * A single callback for player user actions: an action type, a url, a screen value and extra
 * arguments.
 */
package cn.sylarel.lib.base.widgets.video;

/**
 * 播放器用户操作回调，type 为各接口中定义的操作常量
 */
public interface JCUserAction {

    void onEvent(int type, String url, int screen, Object... objects);
}
