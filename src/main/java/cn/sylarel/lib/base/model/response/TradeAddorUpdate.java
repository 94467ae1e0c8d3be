package cn.sylarel.lib.base.model.response;

/**
 * Data of ApiService.upsertBilling; no field of it is read in the app.
 */
public class TradeAddorUpdate {
}
