/*
 * Caches one splash advert per account type and reads it back for display. refreshSplash asks
 * AdvManager for the advert list at the current type's position, then stores the first item as
 * JSON under that type's key, or removes the key when the list is empty. getSplashPage reads the
 * key for the current type and parses it, so it returns whatever the last successful refresh for
 * that type left behind.
 */
package cn.sylarel.lib.base.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.AdvManager;
import cn.sylarel.lib.base.manager.intf.SplashService;
import cn.sylarel.lib.base.model.response.AdvResponse;

public class SplashServiceImpl implements SplashService {
    private Context mContext;

    public SplashServiceImpl() {
        mContext = BaseApplication.getContext();
    }

    @Override
    public void refreshSplash() {
        int advPosition;

        // type is final so the subscriber uses the type from the time of the request, even if the
        // account switches before the reply arrives.
        final AccountType type = AccountManager.getInstance().getCurrentAccountType();
        // Supplier and any other type share position 100006; only purchasing uses 2005.
        switch (type) {
            case SUPPLIER:
                advPosition = 100006;
                break;
            case PURCHASING:
                advPosition = 2005;
                break;
            default:
                advPosition = 100006;
        }

        AdvManager.getInstance().queryAdvList(advPosition)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse response) {
                        if (response != null && CollectionUtils.valid(response.getItems())) {
                            // Only the first item is kept.
                            AdvResponse.AdvItemEntity info = response.getItems().get(0);
                            // Types other than supplier and purchasing fetch an advert but store
                            // nothing.
                            if (type == AccountType.SUPPLIER) {
                                PreferencesUtils.putString(mContext, "SPLASH_SUPPLIER", GsonUtils.obj2String(info));
                            } else if (type == AccountType.PURCHASING) {
                                PreferencesUtils.putString(mContext, "SPLASH_PURCHASING", GsonUtils.obj2String(info));
                            }
                        } else {
                            // An empty or null reply clears the cached advert for this type.
                            if (type == AccountType.PURCHASING) {
                                PreferencesUtils.remove(mContext, "SPLASH_PURCHASING");
                            } else if (type == AccountType.SUPPLIER) {
                                PreferencesUtils.remove(mContext, "SPLASH_SUPPLIER");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public AdvResponse.AdvItemEntity getSplashPage() {
        String str = null;
        final AccountType type = AccountManager.getInstance().getCurrentAccountType();
        if (type == AccountType.SUPPLIER) {
            str = PreferencesUtils.getString(mContext, "SPLASH_SUPPLIER");
        } else if (type == AccountType.PURCHASING) {
            str = PreferencesUtils.getString(mContext, "SPLASH_PURCHASING");
        }
        // Any other account type leaves str null and gets null back.
        if (!TextUtils.isEmpty(str)) {
            AdvResponse.AdvItemEntity info = GsonUtils.string2obj(str, AdvResponse.AdvItemEntity.class);
            return info;
        }
        return null;
    }
}
