/*
 * Central store for the signed-in account. Token, account type, push client id and similar values
 * go through AccountServiceImpl and UserServiceImpl. The user and buyer profiles are kept as JSON
 * in the default shared preferences through RxSharedPreferences, while WeChat flags and login
 * history go through PreferencesUtils. Server calls go to ApiService and are unwrapped by
 * HttpResultFunc; refreshUserInfo subscribes itself, and the other calls return an observable for
 * the caller. Listeners register through the inherited java.util.Observable, which is why
 * rx.Observable is written out in full, and notifyAccountChanged tells them of changes.
 */
package cn.sylarel.lib.base.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.lib.base.manager.impl.UserServiceImpl;
import cn.sylarel.lib.base.manager.intf.AccountService;
import cn.sylarel.lib.base.manager.intf.UserService;
import cn.sylarel.lib.base.model.response.BuyerInfo;
import cn.sylarel.lib.base.model.response.MyResponse;
import cn.sylarel.lib.base.model.response.PickLogin;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.lib.base.utils.RouterConst;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.SharedPreferencesKeys;

import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import rx.functions.Action1;

/**
 * 当前账户: 登录态(token)、账户类型、国际区号、推送clientId、用户资料、登录历史。
 * Stored values live in AccountServiceImpl and UserServiceImpl; observers hear of login and logout.
 */
public class AccountManager extends Observable implements SharedPreferencesKeys {
    private static final String KEY_UNIONID = "UNIONID";
    private static final String KEY_NEED_BIND_PHONE = "NEED_BIND_PHONE";
    /**
     * Built eagerly when the class is first loaded, so BaseApplication.getContext must already
     * return a context at that point.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    private final Context mContext;
    private final AccountService mAccountService = new AccountServiceImpl();
    private final UserService mUserService = new UserServiceImpl();
    /**
     * Reading either preference converts the stored JSON through GsonAdapter; setting it writes
     * JSON under the same key.
     */
    private final Preference<MyResponse> mUserPreference;
    private final Preference<BuyerInfo> mBuyerPreference;
    /**
     * The instance getUserInfo hands out, so a caller's change to it is seen by later readers.
     */
    private MyResponse mUserInfo;

    private AccountManager() {
        mContext = BaseApplication.getContext();
        RxSharedPreferences preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(mContext));
        mUserPreference = preferences.getObject(KEY_USER_INFO, new GsonAdapter<>(MyResponse.class));
        mBuyerPreference = preferences.getObject(KEY_BUYER_INFO, new GsonAdapter<>(BuyerInfo.class));
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return mAccountService.getToken();
    }

    public void saveToken(String token) {
        mAccountService.saveToken(token);
    }

    public boolean isLogin() {
        return mAccountService.isLogin();
    }

    /**
     * Local only: the token, profiles, shop id, sound setting and WeChat data are cleared, then
     * observers are told.
     */
    public void logout() {
        mAccountService.saveToken("");
        mAccountService.saveShopId("");
        mAccountService.removeSoundSetting();
        // Cleared before the stored profile is deleted, so the next getUserInfo reads the
        // preference again instead of returning the old object.
        mUserInfo = null;
        mUserPreference.delete();
        mBuyerPreference.delete();
        PreferencesUtils.remove(mContext, KEY_UNIONID);
        PreferencesUtils.remove(mContext, KEY_NEED_BIND_PHONE);
        // Called last, so observers see the cleared state when they run.
        notifyAccountChanged();
    }

    public void notifyAccountChanged() {
        // java.util.Observable notifies only after setChanged; without it notifyObservers does
        // nothing. Observers run synchronously on the calling thread.
        setChanged();
        notifyObservers();
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    public void gotoLogin(Context context) {
        Routers.open(RouterConst.LOGIN, context);
    }

    public AccountType getCurrentAccountType() {
        return mAccountService.getAccountType();
    }

    /**
     * The type is saved locally at once; a logged-in account also tells the server. Emits one
     * item, and schedulers are applied here.
     */
    public rx.Observable<Object> changeAccountType(AccountType type, String status) {
        // Saved before the login check and before any request, so the local type stays changed
        // even if the server call later fails.
        mAccountService.saveAccountType(type);
        if (!isLogin()) {
            // This branch has no schedulers: it emits the type synchronously on the subscribing
            // thread, then completes.
            return rx.Observable.<Object>just(type);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("roleType", type.getCode());
        data.put("status", status);
        // ParamsManager wraps the method name and a map of roleType (the enum code) and status
        // into the request parameters.
        return getApiService().changeAccountType(ParamsManager.composeParams("mtop.user.changeRoleType", data))
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers());
    }

    public String getInternationalCode() {
        return mUserService.getCountryCode();
    }

    public void saveInternationalCode(String code) {
        mUserService.saveCountryCode(code);
    }

    public String getClientId() {
        return mAccountService.getClientId();
    }

    public void saveClientId(String clientId) {
        mAccountService.saveClientId(clientId);
    }

    public void updateClientId() {
        mAccountService.updateClientId();
    }

    public void saveNotify(boolean status) {
        mAccountService.setNotifyStatus(status);
    }

    /**
     * Fetches the profile of the current account type and stores it, which also re-emits
     * getUserPreference or getBuyerPreference. Nothing is fetched while logged out (the password
     * reset screen calls it too).
     */
    public void refreshUserInfo() {
        // Returns before building any request, so callers may call it without checking the login
        // state first.
        if (!isLogin()) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        // Only SUPPLIER and PURCHASING fetch anything; any other account type leaves the stored
        // profiles untouched.
        switch (getCurrentAccountType()) {
            case SUPPLIER:
                getApiService().getMyInformation(ParamsManager.composeParams("mtop.user.getMyInformation", data))
                        .flatMap(new HttpResultFunc<MyResponse>())
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<MyResponse>() {
                            @Override
                            public void onNext(MyResponse response) {
                                // Runs on the main thread through the applied schedulers; the
                                // memory cache is updated along with the stored copy so
                                // getUserInfo returns the new object.
                                mUserInfo = response;
                                mUserPreference.set(response);
                            }
                        });
                break;
            case PURCHASING:
                getApiService().getBuyerInfo(ParamsManager.composeParams("mtop.user.getBuyerInfo", data))
                        .flatMap(new HttpResultFunc<BuyerInfo>())
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<BuyerInfo>() {
                            @Override
                            public void onNext(BuyerInfo info) {
                                // Buyer profiles have no memory cache; only the preference is
                                // written.
                                mBuyerPreference.set(info);
                            }
                        });
                break;
        }
    }

    /**
     * The cached profile, or null before the first refreshUserInfo.
     */
    public MyResponse getUserInfo() {
        // Loaded lazily from the stored JSON, which can remain from an earlier session, then kept;
        // the same instance is returned until logout or a supplier refresh replaces it.
        if (mUserInfo == null) {
            mUserInfo = mUserPreference.get();
        }
        return mUserInfo;
    }

    public BuyerInfo getBuyerInfo() {
        // Not cached here: each call reads and converts the stored JSON again.
        return mBuyerPreference.get();
    }

    public Preference<MyResponse> getUserPreference() {
        return mUserPreference;
    }

    public Preference<BuyerInfo> getBuyerPreference() {
        return mBuyerPreference;
    }

    /**
     * Fetches and stores the push sound setting. Schedulers are applied here; when logged out
     * nothing is emitted.
     */
    public rx.Observable<SoundSetting> refreshSoundSetting() {
        if (!isLogin()) {
            // Completes at once with no items, so subscribers get onCompleted but never onNext.
            return rx.Observable.empty();
        }
        // Nothing is requested or stored unless the caller subscribes.
        return getApiService().getSoundSetting(ParamsManager.composeParams("mtop.app.getSoundSetting", new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<SoundSetting>())
                .doOnNext(new Action1<SoundSetting>() {
                    @Override
                    public void call(SoundSetting soundSetting) {
                        PreferencesUtils.putObject(mContext, KEY_SOUND_SETTING, soundSetting);
                    }
                })
                .compose(SchedulersCompat.<SoundSetting>applyIoSchedulers());
    }

    public SoundSetting getSoundSetting() {
        return mAccountService.getSoundSetting();
    }

    public void saveUnionid(String unionid) {
        PreferencesUtils.putString(mContext, KEY_UNIONID, unionid);
    }

    public String getUnionid() {
        return PreferencesUtils.getString(mContext, KEY_UNIONID);
    }

    /**
     * Whether the WeChat login must still bind a phone.
     */
    public void saveBind(boolean needBind) {
        PreferencesUtils.putBoolean(mContext, KEY_NEED_BIND_PHONE, needBind);
    }

    public boolean getBind() {
        // false when the flag was never saved or was removed at logout.
        return PreferencesUtils.getBoolean(mContext, KEY_NEED_BIND_PHONE, false);
    }

    /**
     * Oldest first. A new list is parsed on every call; null when nothing is stored.
     */
    public List<PickLogin> getLoginHistory() {
        String json = PreferencesUtils.getString(mContext, LOGIN_HISTORY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List<PickLogin> element type, which Gson
        // needs to build PickLogin objects rather than generic maps.
        return GsonUtils.getGson().fromJson(json, new TypeToken<List<PickLogin>>() {
        }.getType());
    }

    public void saveLoginHistory(List<PickLogin> history) {
        // Replaces the whole stored list; callers change a list obtained from getLoginHistory and
        // save it back here.
        PreferencesUtils.putString(mContext, LOGIN_HISTORY, GsonUtils.obj2String(history));
    }

    private ApiService getApiService() {
        // Looked up on every call rather than held in a field.
        return HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * Stores a profile as JSON under its key.
     */
    private static class GsonAdapter<T> implements Preference.Adapter<T> {
        private final Class<T> mClass;

        GsonAdapter(Class<T> clazz) {
            mClass = clazz;
        }

        @Override
        public T get(String key, SharedPreferences preferences) {
            return GsonUtils.string2obj(preferences.getString(key, null), mClass);
        }

        @Override
        public void set(String key, T value, SharedPreferences.Editor editor) {
            editor.putString(key, GsonUtils.obj2String(value));
        }
    }
}
