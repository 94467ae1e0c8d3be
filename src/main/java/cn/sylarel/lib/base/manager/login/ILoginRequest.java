/*
 * Pairs the request parameters with a login call that reports to a LoginCallback.
 */
package cn.sylarel.lib.base.manager.login;

import java.util.Map;

public interface ILoginRequest {
    Map<String, Object> getParams();

    void login(LoginCallback callback);
}
