/*
 * Holds an order id and its price in two text forms, bound by Jackson @JsonProperty to public
 * fields rather than through accessors.
 */
package cn.sylarel.lib.base.model.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayInfo {
    /**
     * 订单id
     */
    @JsonProperty("bizOrderId")
    public String bizOrderId;

    /**
     * 原始价格，无货币符号，单位元
     */
    @JsonProperty("finalPrice")
    public String finalPrice;

    /**
     * 货币符号+两位小数的价格
     */
    @JsonProperty("finalPriceL")
    public String finalPriceL;
}
