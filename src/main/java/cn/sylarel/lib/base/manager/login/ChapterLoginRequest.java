/*
 * Builds the parameters for a phone-and-verification-code login, which LoginRequest sends. Client
 * id, country code and role type are read once in the constructor, so an object built before those
 * change keeps the old values.
 */
package cn.sylarel.lib.base.manager.login;

import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class ChapterLoginRequest extends LoginRequest {
    private Map<String, Object> params = new HashMap<>();

    public ChapterLoginRequest(String phone, String code) {
        params.put("mobile", phone);
        params.put("verificationCode", code);
        params.put("type", 3);
        params.put("clientId", AccountManager.getInstance().getClientId());
        params.put("countryCode", AccountManager.getInstance().getInternationalCode());
        params.put("roleType", AccountManager.getInstance().getCurrentAccountType().getCode());
        // The raw map is replaced by the composed one, which getParams returns.
        params = ParamsManager.composeParams("mtop.user.fastLogin", params, "2.0");
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
