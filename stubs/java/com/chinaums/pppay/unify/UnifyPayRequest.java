// Stand-in for chinaums UnifyPay's UnifyPayRequest (com.chinaums.pppay, not served by any registry): the
// pay channel code and the signed order data from the server.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {

    public String payChannel;
    public String payData;
}
