/*
 * Decides whether a route needs a logged-in user by looking up the URI, with its query removed, in
 * a fixed set of RouterConst routes filled once when the class loads. Only presence in the map
 * matters, and every stored value is true.
 */
package cn.sylarel.lib.base.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements RouterConst only to name its constants without the interface prefix.
 */
public class RouterMap implements RouterConst {
    /**
     * Keys are full route strings; PRODUCT_UPLOAD and SHOP_PRODUCT_ADD share one key, so the map
     * holds fewer entries than there are put calls.
     */
    private static final Map<String, Boolean> MAP_NEED_LOGIN = new HashMap<>();

    static {
        MAP_NEED_LOGIN.put(MY_BUSINESS, true);
        MAP_NEED_LOGIN.put(BUSINESS_DETAIL, true);
        MAP_NEED_LOGIN.put(MESSAGE_LIST, true);
        MAP_NEED_LOGIN.put(MESSAGE_CATEGORY, true);
        MAP_NEED_LOGIN.put(ACCOUNT, true);
        MAP_NEED_LOGIN.put(SHOP_QRCODE, true);
        MAP_NEED_LOGIN.put(SHOP_PREVIEW, true);
        MAP_NEED_LOGIN.put(SHOP_PRODUCT_MANAGE, true);
        MAP_NEED_LOGIN.put(PRODUCT_UPLOAD, true);
        MAP_NEED_LOGIN.put(SHOP_NOTICE, true);
        MAP_NEED_LOGIN.put(SHOP_PICTURES, true);
        MAP_NEED_LOGIN.put(SHOP_INFORMATION, true);
        MAP_NEED_LOGIN.put(SHOP_MESSAGE, true);
        MAP_NEED_LOGIN.put(SHOP_MAKE_QUICK, true);
        MAP_NEED_LOGIN.put(VISITOR_LIST, true);
        MAP_NEED_LOGIN.put(FANS_LIST, true);
        MAP_NEED_LOGIN.put(SHOP_PRODUCT_ADD, true);
        MAP_NEED_LOGIN.put(VISITOR_INFO, true);
        MAP_NEED_LOGIN.put(CHAT, true);
        MAP_NEED_LOGIN.put(SHOP_PRODUCT_MODIFY, true);
        MAP_NEED_LOGIN.put(PROMOTION, true);
        MAP_NEED_LOGIN.put(OPPORTUNITY_SETTING, true);
        MAP_NEED_LOGIN.put(ORDER, true);
        MAP_NEED_LOGIN.put(DRAWCASH, true);
        MAP_NEED_LOGIN.put(BUYER_ORDER_DETAIL, true);
        MAP_NEED_LOGIN.put(SELLER_ORDER_DETAIL, true);
        MAP_NEED_LOGIN.put(BUYER_ORDER_LIST, true);
        MAP_NEED_LOGIN.put(SELLER_ORDER_LIST, true);
        MAP_NEED_LOGIN.put(BUYER_REFUND, true);
        MAP_NEED_LOGIN.put(SELLER_REFUND, true);
        MAP_NEED_LOGIN.put(BANKCARDLIST, true);
        MAP_NEED_LOGIN.put(SHOP_CART, true);
        MAP_NEED_LOGIN.put(ACCOUNT_SAFE, true);
        MAP_NEED_LOGIN.put(YIQICHA_MAIN, true);
        MAP_NEED_LOGIN.put(YIQICHA_EXPOSE, true);
        MAP_NEED_LOGIN.put(YIQICHA_WRITE_POST, true);
        MAP_NEED_LOGIN.put(YIQICHA_MY_PUBLISHED, true);
        MAP_NEED_LOGIN.put(YIQICHA_MY_MSG, true);
        MAP_NEED_LOGIN.put(YIQICHA_MY_LIKED, true);
        MAP_NEED_LOGIN.put(YIQICHA_OFFICAL_NEWS, true);
    }

    public static boolean needLogin(Uri uri) {
        if (uri == null) return false;
        String uriString = uri.toString();
        // Cuts at the first '?', so the query and everything after it are ignored.
        int index = uriString.indexOf("?");
        if (index != -1) {
            uriString = uriString.substring(0, index);
        }
        if (MAP_NEED_LOGIN.containsKey(uriString)) {
            return true;
        }
        return false;
    }
}
