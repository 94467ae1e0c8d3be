package cn.sylarel.yiqipai;

/**
 * Build settings, in place of the class the Android build generates. Debug build; DEBUG_MODE
 * lets the server environment be chosen (ServerConfigManager) and turns on logging.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "cn.sylarel.yiqipai";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean DEBUG_MODE = true;
}
