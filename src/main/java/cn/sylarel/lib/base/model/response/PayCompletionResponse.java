/*
 * Declares the payment status strings that a payment result query can return, as lowercase-named
 * constants holding the uppercase codes. The class has no instance fields.
 */
package cn.sylarel.lib.base.model.response;

/**
 * 查询支付结果
 */
public class PayCompletionResponse {
    /**
     * 等待买家付款
     */
    public static final String wait_buyer_pay = "WAIT_BUYER_PAY";
    /**
     * 交易关闭
     */
    public static final String trade_closed = "TRADE_CLOSED";
    /**
     * 交易成功
     */
    public static final String trade_success = "TRADE_SUCCESS";
    /**
     * 退款
     */
    public static final String refund = "REFUND";

    public static final String accept = "ACCEPT";

    public static final String revoked = "REVOKED";

    /**
     * 表示请求失败
     */

    public static final String pay_error = "PAYERROR";

    /**
     * 未支付
     */

    public static final String not_pay = "NOTPAY";
}
