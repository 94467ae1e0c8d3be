package cn.sylarel.lib.base.model.response;

/**
 * Data of ApiService.getShopBaseInfo; no field of it is read in the app.
 */
public class ShopBaseInfo {
}
