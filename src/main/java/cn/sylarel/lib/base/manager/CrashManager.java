/*
 * Exposes one shared CrashServiceImpl instance, created eagerly with the class; the private
 * constructor keeps getInstance the only way to reach it.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.manager.impl.CrashServiceImpl;

/**
 * 崩溃日志: 保存一份, 下次启动时上传(见CrashServiceImpl)
 */
public class CrashManager extends CrashServiceImpl {
    private static final CrashManager INSTANCE = new CrashManager();

    private CrashManager() {
    }

    public static CrashManager getInstance() {
        return INSTANCE;
    }
}
