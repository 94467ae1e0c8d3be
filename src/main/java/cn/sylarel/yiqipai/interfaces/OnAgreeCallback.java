/*
 * Callback with a single no-argument method, run when agreement is given.
 */
package cn.sylarel.yiqipai.interfaces;

public interface OnAgreeCallback {

    void onAgree();
}
