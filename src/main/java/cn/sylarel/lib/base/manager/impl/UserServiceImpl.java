/*
 * Stores the user's international dialling code in preferences, giving "+86" when none has been
 * saved. Each call fetches the application context, so the class holds no state of its own.
 */
package cn.sylarel.lib.base.manager.impl;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.manager.intf.UserService;
import cn.sylarel.lib.base.utils.SharedPreferencesKeys;

public class UserServiceImpl implements UserService, SharedPreferencesKeys {
    @Override
    public void saveCountryCode(String code) {
        PreferencesUtils.putString(BaseApplication.getContext(), "INTERNATIONAL_CODE", code);
    }

    @Override
    public String getCountryCode() {
        return PreferencesUtils.getString(BaseApplication.getContext(), "INTERNATIONAL_CODE", "+86");
    }
}
