/*
 * Receives the start of a login, its success with a result string, and its failure.
 */
package cn.sylarel.lib.base.manager.login;

public interface LoginCallback {
    void loginStart();

    void loginSuccess(String result);

    void loginFailed();
}
