/*
 * Key names for values the app stores in SharedPreferences, kept in one place so that writers and
 * readers use identical strings. Changing a value leaves data stored under the old key unread.
 */
package cn.sylarel.lib.base.utils;

public interface SharedPreferencesKeys {
    /**
     * 登录用户
     */
    String KEY_USER_INFO = "USER_INFO";
    /**
     * The stored key is CHANGE_STATUS, not the constant's name; search by value when inspecting
     * saved preferences.
     */
    String KEY_CHANGE_IDENTITY = "CHANGE_STATUS";
    /**
     * 销售后台
     */
    String KEY_SHOP_RED = "SHOP_RED";
    /**
     * 采购后台购买红点
     */
    String KEY_PAY_RED = "PAY_RED";
    /**
     * 买家的用户类型（企业、个人）
     */
    String KEY_BUYER_INFO = "USER_BUYINFO";
    /**
     * 免打扰状态
     */
    String KEY_NOTIFY_STATUS = "NOTIFY_STATUS";
    String KEY_CRASH_LOG = "CRASH_LOG";
    String KEY_CLIENTID = "CLIENT_ID";
    String KEY_TOKEN = "TOKEN";
    String KEY_INTERNATIONAL_CODE = "INTERNATIONAL_CODE";
    /**
     * 自动回复
     */
    String KEY_AUTO_REPLY = "KEY_AUTO_REPLY";
    String KEY_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    String KEY_SPLASH_SUPPLIER = "SPLASH_SUPPLIER";
    /**
     * Distinct from KEY_SPLASH_SUPPLIER, so the two values are stored and read independently.
     */
    String KEY_SPLASH_PURCHASING = "SPLASH_PURCHASING";

    String KEY_SHOP_ID = "SHOP_ID";
    /*
     * 消息免打扰设置
     * sylarel://account采购中心 -》消息提醒有此设置
     */
    String KEY_PUSH_SETTING = "PUSH_SETTING";
    String KEY_SOUND_SETTING = "SOUND_SETTING";


    String LOGIN_HISTORY = "LOGIN_HISTORY";

    /**
     * 首页商铺新手引导
     */
    String KEY_STORE_GUIDE = "STORE_GUIDE";
    /**
     * 首页商铺背景图
     */
    String SP_KEY_STORE_BACKGROUND = "SP_KEY_STORE_BACKGROUND";

    /**
     * 采购中心背景图
     */
    String SP_KEY_PURCHASER_BACKGROUND = "SP_KEY_PURCHASER_BACKGROUND";

    /**
     * The stored key equals the constant name, SP_ prefix included.
     */
    String SP_KEY_PRODUCT_PERSONALIZED_RECOMMENDATION = "SP_KEY_PRODUCT_PERSONALIZED_RECOMMENDATION";

    /**
     * 店铺banner
     */
    String KEY_STORE_TOP_BG_RESOURCE = "KEY_STORE_TOP_BG_RESOURCE";
    /**
     * 存储客户管理自动回复
     */
    String KEY_MESSAGE_REPLY_SETTING = "KEY_MESSAGE_REPLY_SETTING";
    /**
     * Like KEY_AUTO_REPLY, the stored string keeps the KEY_ prefix.
     */
    String KEY_FIRST_CLOSE_MESSAGE_NOTIFICATION = "KEY_FIRST_CLOSE_MESSAGE_NOTIFICATION";
    /**
     * 账号创建时间间格
     */
    String KEY_ACCOUNT_CREATE_TIME = "KEY_ACCOUNT_CREATE_TIME";

    /**
     * 采购商配置
     */
    String SP_KEY_BUYER_CONFIG_OBJECT = "SP_KEY_BUYER_CONFIG_OBJECT";
}
