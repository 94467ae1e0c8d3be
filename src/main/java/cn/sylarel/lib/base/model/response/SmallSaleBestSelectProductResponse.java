package cn.sylarel.lib.base.model.response;

/**
 * Data of ApiService.requestSmallSaleBestSelectProduct; no field of it is read in the app.
 */
public class SmallSaleBestSelectProductResponse {
}
