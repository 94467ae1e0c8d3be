/*
 * Resolves the app's directories from the application context: the cache root, an image folder
 * under it, and an error folder under the files directory. The two subfolders are checked and
 * created if missing on every call.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.BaseApplication;

import java.io.File;

/**
 * 应用目录: 缓存、缓存图片、错误日志
 */
public class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    private FileManager() {
    }

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public File getCacheDir() {
        return BaseApplication.getContext().getCacheDir();
    }

    public File getCacheImageDir() {
        return makeDir(new File(getCacheDir(), "image"));
    }

    public File getErrorDir() {
        return makeDir(new File(BaseApplication.getContext().getFilesDir(), "error"));
    }

    /**
     * An existing directory is returned untouched; otherwise mkdirs creates it together with any
     * missing parent folders.
     */
    private File makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
