/*
 * Constant names for entries in a key-value store. Only each constant's string value is what gets
 * stored, so renaming a constant keeps saved data, but editing its string leaves earlier data
 * unreachable under the old key. Several values differ from their constant names, so search by
 * value when tracing stored data.
 */
package cn.sylarel.lib.base.utils;

public interface MMkvKeys {
    String KEY_TOKEN = "TOKEN";
    /**
     * Stored as "CHANGE_STATUS", not under the constant's own name.
     */
    String KEY_CHANGE_IDENTITY = "CHANGE_STATUS";
    String KEY_INTERNATIONAL_CODE = "INTERNATIONAL_CODE";
    String KEY_USER_INFO = "USER_INFO";
    String KEY_STORE_GUIDE = "STORE_GUIDE";
    String KEY_SHOP_ID = "SHOP_ID";
    String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    String KEY_ACCOUNT_CREATE_TIME = "KEY_ACCOUNT_CREATE_TIME";
    String KEY_NOTIFY_STATUS = "NOTIFY_STATUS";
    /**
     * Stored as "USER_BUYINFO", which differs from the constant name.
     */
    String KEY_BUYER_INFO = "USER_BUYINFO";
    String KEY_PAY_RED = "PAY_RED";
    String KEY_SHOP_RED = "SHOP_RED";
    String KEY_CLIENTID = "CLIENT_ID";
    String KEY_PUSH_SETTING = "PUSH_SETTING";
    String KEY_SOUND_SETTING = "SOUND_SETTING";
    String KEY_SPLASH_SUPPLIER = "SPLASH_SUPPLIER";
    String KEY_SPLASH_PURCHASING = "SPLASH_PURCHASING";
    String LOGIN_HISTORY = "LOGIN_HISTORY";
    String KEY_AUTO_REPLY = "KEY_AUTO_REPLY";
    String KEY_CRASH_LOG = "CRASH_LOG";
    String KEY_FIRST_CLOSE_MESSAGE_NOTIFICATION = "KEY_FIRST_CLOSE_MESSAGE_NOTIFICATION";
    String KEY_STORE_TOP_BG_RESOURCE = "KEY_STORE_TOP_BG_RESOURCE";
    String KEY_MESSAGE_REPLY_SETTING = "KEY_MESSAGE_REPLY_SETTING";

    /*店铺、采购背景资源、商品个性化推荐开关 */
    String SP_KEY_PRODUCT_PERSONALIZED_RECOMMENDATION = "SP_KEY_PRODUCT_PERSONALIZED_RECOMMENDATION";
    /**
     * These SP_KEY values repeat their constant names exactly.
     */
    String SP_KEY_STORE_BACKGROUND = "SP_KEY_STORE_BACKGROUND";
    String SP_KEY_PURCHASER_BACKGROUND = "SP_KEY_PURCHASER_BACKGROUND";
    String SP_KEY_BUYER_CONFIG_OBJECT = "SP_KEY_BUYER_CONFIG_OBJECT";
}
