/*
 * Builds the parameters for a phone-and-password login, which LoginRequest sends. Unlike the other
 * login requests, mtop.user.login is composed without a version argument, and the params field is
 * package-visible rather than private.
 */
package cn.sylarel.lib.base.manager.login;

import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class PasswordLoginRequest extends LoginRequest {
    Map<String, Object> params = new HashMap<>();

    public PasswordLoginRequest(String phone, String pwd) {
        params.put("mobile", phone);
        params.put("pwd", pwd);
        params.put("clientId", AccountManager.getInstance().getClientId());
        params.put("countryCode", AccountManager.getInstance().getInternationalCode());
        params.put("roleType", AccountManager.getInstance().getCurrentAccountType().getCode());
        // getParams returns this composed map, not the raw one.
        params = ParamsManager.composeParams("mtop.user.login", params);
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
