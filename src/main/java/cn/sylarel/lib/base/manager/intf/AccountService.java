/*
 * Declares the account operations: the session token and login check, account type, client id,
 * shop id, notify flag and sound setting, plus refreshing account data and sending device details.
 * AccountServiceImpl backs them with app preferences.
 */
package cn.sylarel.lib.base.manager.intf;

import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.model.response.MyResponse;
import cn.sylarel.lib.base.model.response.SoundSetting;

public interface AccountService {

    void saveToken(String token);

    String getToken();

    boolean isLogin();

    void updateClientId();

    void refreshUserInfo();

    void refreshIMInfo();

    MyResponse getUserInfo();

    AccountType getAccountType();

    void saveAccountType(AccountType type);

    SoundSetting getSoundSetting();

    void removeSoundSetting();

    void logOut();

    void saveClientId(String clientId);

    String getClientId();

    boolean getNotifyStatus();

    void setNotifyStatus(boolean status);

    void saveShopId(String shopId);

    String getShopId();
}
