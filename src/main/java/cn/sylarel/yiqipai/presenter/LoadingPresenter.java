/*
 * Drives a launch screen. readLoadingImage shows the stored splash ad or the empty state, and
 * getLoadingImage asks SplashManager to refresh it. gotoMainPage opens YiQiPaiActivity, forwards
 * the notice and scheme extras, and finishes the launch activity. The remaining methods start work
 * through managers: share-ad lookup, sound setting refresh, ad tracking keyed by account type,
 * crash log upload and a URL map saved to LocalUrlManager.
 */
package cn.sylarel.yiqipai.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.AdvManager;
import cn.sylarel.lib.base.manager.CrashManager;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.manager.SplashManager;
import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;

import java.util.HashMap;
import java.util.Map;

public class LoadingPresenter extends BasePresenter<LoadingContract.View> implements LoadingContract.Presenter {

    private Context mContext;
    /**
     * Ad query code used by getShareImage. Only PURCHASING and SUPPLIER accounts change it, so for
     * any other type it keeps its earlier value, 0 at first.
     */
    private int adv_share = 0;
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    public LoadingPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void readLoadingImage() {
        AdvResponse.AdvItemEntity advItemEntity = SplashManager.getInstance().readSplash();
        // Null from readSplash means nothing is stored, which leads to showAdvNull instead.
        if (advItemEntity != null) {
            mView.showAdvImage(advItemEntity);
        } else {
            mView.showAdvNull();
        }
    }

    @Override
    public void getLoadingImage() {
        // Does not touch the view; the view is only updated through readLoadingImage.
        SplashManager.getInstance().refreshSplash();
    }

    @Override
    public void gotoMainPage(Activity activity, int flag) {
        AccountType type = AccountManager.getInstance().getCurrentAccountType();
        Intent intent;
        // Every branch targets YiQiPaiActivity. A null account type would throw
        // NullPointerException, since Java cannot switch on a null enum.
        switch (type) {
            case NONE:
            default:
                intent = new Intent(activity, YiQiPaiActivity.class);
                break;
            case PURCHASING:
                intent = new Intent(activity, YiQiPaiActivity.class);
                break;
            case SUPPLIER:
                intent = new Intent(activity, YiQiPaiActivity.class);
                break;
        }
        String type_mtop = activity.getIntent().getStringExtra("MESSAGE_NOTICE");
        String schemeStr = activity.getIntent().getStringExtra("KEY_SCHEME_URI");
        // Extras are copied only when non-empty, so the next activity finds them absent rather
        // than empty.
        if (!TextUtils.isEmpty(type_mtop)) {
            intent.putExtra("MESSAGE_NOTICE", type_mtop);
        }
        if (!TextUtils.isEmpty(schemeStr)) {
            intent.putExtra("KEY_SCHEME_URI", schemeStr);
        }
        // flag is used as Intent flags; 0 keeps the defaults.
        if (flag != 0) {
            intent.addFlags(flag);
        }
        activity.startActivity(intent);
        activity.finish();
        // overridePendingTransition(0, 0) right after startActivity and finish turns off the
        // switch animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void getShareImage() {
        AccountType type = AccountManager.getInstance().getCurrentAccountType();
        // PURCHASING queries 2004 and SUPPLIER queries 1004.
        if (type == AccountType.PURCHASING) {
            adv_share = 2004;
        } else if (type == AccountType.SUPPLIER) {
            adv_share = 1004;
        }
        AdvManager.getInstance().queryAdvList(adv_share)
                .compose(SchedulersCompat.<AdvResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        // Each check runs only if the one before passed, so no null is
                        // dereferenced. A null response, null items and an empty list all lead to
                        // saveNoShare.
                        if (advResponse == null || advResponse.getItems() == null || advResponse.getItems().isEmpty()) {
                            AdvManager.getInstance().saveNoShare();
                            return;
                        }
                        // The whole response is stored, not just its items.
                        AdvManager.getInstance().saveShare(advResponse);
                    }

                    // Errors are ignored, and neither saveShare nor saveNoShare runs.
                    @Override
                    public void onError(Throwable t) {
                    }
                });
    }

    @Override
    public void requestSoundSetting() {
        // The emitted SoundSetting is not used here.
        AccountManager.getInstance().refreshSoundSetting().subscribe(new BaseSubscriber<SoundSetting>() {

            @Override
            public void onNext(SoundSetting loadingSoundSettingResponse) {
            }
        });
    }

    @Override
    public void uploadTrackInfo(AdvResponse.AdvItemEntity entity) {
        AccountType type = AccountManager.getInstance().getCurrentAccountType();
        // buyer accounts use their own ad position, all others share one
        int advType = type == AccountType.PURCHASING ? 2005 : 100006;
        // entity must not be null, since getId() is called on it. The id is sent with the
        // account's code as a string, for example "2005" for PURCHASING.
        AdvManager.getInstance().uploadTrackInfo(String.valueOf(advType), entity.getId());
    }

    @Override
    public void uploadTrackView(AdvResponse.AdvItemEntity entity) {
        AccountType type = AccountManager.getInstance().getCurrentAccountType();
        // Same account-type mapping as uploadTrackInfo; if it changes, both must change together.
        int advType = type == AccountType.PURCHASING ? 2005 : 100006;
        AdvManager.getInstance().uploadTrackView(String.valueOf(advType), entity.getId());
    }

    @Override
    public void checkCrashLog() {
        CrashManager.getInstance().uploadCrashLog();
    }

    @Override
    public void checkLocalUrl() {
        Map<String, Object> maps = new HashMap<>();
        // An empty map is composed, so the request carries only what composeParams adds with the
        // API name.
        maps = ParamsManager.composeParams("mtop.app.getSeoUrls", maps);
        HttpClientManager.getInstance().getApiService(ApiService.class).getLocalUrl(maps)
                .flatMap(new HttpResultFunc<Map>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Map>() {
                    @Override
                    public void onNext(Map map) {
                        // saveUrl is called only for a non-empty map; a null or empty reply stores
                        // nothing.
                        if (map != null && !map.isEmpty()) {
                            LocalUrlManager.getInstance().saveUrl(map);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }


}
