/*
 * Builds the parameters for the mtop.user.wechatLogin call, version "2.0", from one code plus the
 * stored role type and client id; LoginRequest sends them. No phone number or country code is
 * sent.
 */
package cn.sylarel.lib.base.manager.login;

import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class WechatLoginRequest extends LoginRequest {
    private Map<String, Object> params = new HashMap<>();

    public WechatLoginRequest(String code) {
        // The key is the upper-case CODE, unlike the other fields.
        params.put("CODE", code);
        params.put("source", 1);
        params.put("roleType", AccountManager.getInstance().getCurrentAccountType().getCode());
        params.put("clientId", AccountManager.getInstance().getClientId());
        params = ParamsManager.composeParams("mtop.user.wechatLogin", params, "2.0");
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }
}
