package cn.sylarel.lib.base.model.response;

/**
 * Data of ApiService.loadHistoryGoodsNameList; no field of it is read in the app.
 */
public class TradeGoodsName {
}
