/*
 * Listener whose one method returns a boolean result for a login-check click.
 */
package cn.sylarel.yiqipai.interfaces;

public interface OnLoginCheckListener {

    boolean onLoginCheckClick();
}
