/*
 * Handles the current account's shop. queryShopId fetches the id, stores it through an
 * AccountServiceImpl and emits it, while getShopId reads back whatever was stored last.
 * refreshVisitorAndFans fetches new visitor and fan counts for a logged-in account on IO
 * schedulers and posts them to the default EventBus. Both requests use ParamsManager with an empty
 * data map and HttpResultFunc to unwrap.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.impl.AccountServiceImpl;
import cn.sylarel.lib.base.manager.intf.AccountService;
import cn.sylarel.lib.base.model.response.ShopIdResponse;
import cn.sylarel.lib.base.model.response.VisitorAndFansResult;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

/**
 * 当前账户的店铺id, 以及新访客/粉丝数
 */
public class ShopManager {
    private static final ShopManager INSTANCE = new ShopManager();

    /**
     * The write in queryShopId and the read in getShopId both go through this one service object.
     */
    private final AccountService mAccountService = new AccountServiceImpl();

    private ShopManager() {
    }

    public static ShopManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches and stores the shop id, then emits it: "" for an account without a shop. No
     * schedulers are applied; it runs inside the caller's chain.
     */
    public Observable<String> queryShopId() {
        return HttpClientManager.getInstance().getApiService(ApiService.class)
                .getShopId(ParamsManager.composeParams("mtop.shop.getShopId", new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<ShopIdResponse>())
                .map(new Func1<ShopIdResponse, String>() {
                    @Override
                    public String call(ShopIdResponse response) {
                        // A missing response or id becomes "", so the stored and emitted value is
                        // never null; for example, a response whose shopId is null saves and emits
                        // "".
                        String shopId = response == null || response.getShopId() == null ? "" : response.getShopId();
                        // Because the save happens inside map, the id is stored only when someone
                        // subscribes and a response arrives; an upstream error leaves the
                        // previously stored value.
                        mAccountService.saveShopId(shopId);
                        return shopId;
                    }
                });
    }

    /**
     * Returns the last stored value without a network call; queryShopId must run first to refresh
     * it.
     */
    public String getShopId() {
        return mAccountService.getShopId();
    }

    /**
     * Posts the new visitor and fan counts as a VisitorAndFansResult event. Only for a logged-in
     * account; failures are silent, since this runs in the background.
     */
    public void refreshVisitorAndFans() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        HttpClientManager.getInstance().getApiService(ApiService.class)
                .checkNewVisitor(ParamsManager.composeParams("mtop.shop.checkNewVisitor", new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<VisitorAndFansResult>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<VisitorAndFansResult>() {
                    @Override
                    public void onNext(VisitorAndFansResult result) {
                        // Null payloads are not posted.
                        if (result != null) {
                            EventBus.getDefault().post(result);
                        }
                    }

                    // The empty override replaces whatever BaseSubscriber does on error.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
