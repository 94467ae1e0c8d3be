/*
 * Declares refreshing the cached splash advert and reading it back.
 */
package cn.sylarel.lib.base.manager.intf;

import cn.sylarel.lib.base.model.response.AdvResponse;

public interface SplashService {
    void refreshSplash();

    AdvResponse.AdvItemEntity getSplashPage();
}
