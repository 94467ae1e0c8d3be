/*
 * Keeps the signed-in account's session data in app preferences and pushes device details to the
 * server. Each getter and setter reads or writes one preferences key through PreferencesUtils,
 * using the application context taken at construction, so a value written by one instance is seen
 * by any other. Login state is derived from the stored token, and the sound setting is handed out
 * only while that token exists. updateClientId combines the stored client id, account type and
 * notify flag into a device-info request and sends it off the calling thread.
 */
package cn.sylarel.lib.base.manager.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.intf.AccountService;
import cn.sylarel.lib.base.model.request.UpdatePushRequest;
import cn.sylarel.lib.base.model.response.HttpResult;
import cn.sylarel.lib.base.model.response.MyResponse;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.lib.base.utils.SharedPreferencesKeys;

import java.util.Map;

public class AccountServiceImpl implements AccountService, SharedPreferencesKeys {
    private Context mContext;

    public AccountServiceImpl() {
        // The application context is taken once here, and every preferences call below uses it.
        mContext = BaseApplication.getContext();
    }

    @Override
    public void saveToken(String token) {
        PreferencesUtils.putString(mContext, "TOKEN", token);
    }

    @Override
    public String getToken() {
        // Defaults to the empty string, so to isLogin a missing token and an empty one look alike.
        return PreferencesUtils.getString(mContext, "TOKEN", "");
    }

    @Override
    public boolean isLogin() {
        String token = getToken();
        // Both null and "" count as logged out; any non-empty token counts as logged in, with no
        // check against the server.
        return !TextUtils.isEmpty(token);
    }

    @Override
    public void updateClientId() {
        String clientId = getClientId();
        // Without a client id there is nothing to register, so no request is sent.
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        UpdatePushRequest request = new UpdatePushRequest();
        request.setAppVersion(PackageUtils.getVersionName(mContext));
        request.setSystemVersion(Build.VERSION.RELEASE);
        request.setClientId(clientId);
        request.setDid(ParamsManager.getIMEI());
        request.setRoleType(getAccountType().getCode());
        // The flag is sent inverted as text: "0" when notifications are on, "1" when they are off
        // or were never set.
        request.setMobileSetting(getNotifyStatus() ? "0" : "1");
        // Brand and model are joined with no separator.
        request.setMobileBrand(Build.BRAND + Build.MODEL);
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.addOrUpdateDeviceInfo", request);
        apiService.updateClientId(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<HttpResult<Object>>() {
                    @Override
                    public void onNext(HttpResult<Object> response) {
                    }
                });
    }

    @Override
    public void refreshUserInfo() {
        switch (getAccountType()) {
            case SUPPLIER:
                break;
            case PURCHASING:
                break;
        }
    }

    @Override
    public void refreshIMInfo() {

    }

    @Override
    public MyResponse getUserInfo() {
        return null;
    }

    @Override
    public AccountType getAccountType() {
        // The stored code is mapped back through AccountType.valueOfCode; saveAccountType writes
        // the same code, so the two round-trip.
        return AccountType.valueOfCode(PreferencesUtils.getString(mContext, "ACCOUNT_TYPE"));
    }

    @Override
    public void saveAccountType(AccountType type) {
        // type must not be null, since getCode is called on it.
        PreferencesUtils.putString(mContext, "ACCOUNT_TYPE", type.getCode());
    }

    @Override
    public SoundSetting getSoundSetting() {
        // Logged-out callers get null and the stored setting is deleted, so a later login starts
        // with no setting from the earlier session.
        if (isLogin()) {
            // The cast assumes whatever was stored under this key is a SoundSetting.
            return (SoundSetting) PreferencesUtils.getObject(mContext, "SOUND_SETTING");
        } else {
            removeSoundSetting();
            return null;
        }
    }

    @Override
    public void removeSoundSetting() {
        PreferencesUtils.remove(mContext, "SOUND_SETTING");
    }

    @Override
    public void logOut() {
    }

    @Override
    public void saveClientId(String clientId) {
        PreferencesUtils.putString(mContext, "CLIENT_ID", clientId);
    }

    @Override
    public String getClientId() {
        // Unlike getToken no default is passed; updateClientId checks the result with isEmpty.
        return PreferencesUtils.getString(mContext, "CLIENT_ID");
    }

    @Override
    public boolean getNotifyStatus() {
        // Defaults to false, which updateClientId sends as "1".
        return PreferencesUtils.getBoolean(mContext, "NOTIFY_STATUS", false);
    }

    @Override
    public void setNotifyStatus(boolean status) {
        PreferencesUtils.putBoolean(mContext, "NOTIFY_STATUS", status);
    }

    @Override
    public void saveShopId(String shopId) {
        PreferencesUtils.putString(mContext, "SHOP_ID", shopId);
    }

    @Override
    public String getShopId() {
        return PreferencesUtils.getString(mContext, "SHOP_ID");
    }
}
