/*
 * Exposes one eagerly created SplashServiceImpl; readSplash returns the cached splash ad item
 * through the inherited getSplashPage.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.manager.impl.SplashServiceImpl;
import cn.sylarel.lib.base.model.response.AdvResponse;

/**
 * 启动页广告: 按账户类型缓存(见SplashServiceImpl)
 */
public class SplashManager extends SplashServiceImpl {
    private static final SplashManager INSTANCE = new SplashManager();

    private SplashManager() {
    }

    public static SplashManager getInstance() {
        return INSTANCE;
    }

    public AdvResponse.AdvItemEntity readSplash() {
        return getSplashPage();
    }
}
