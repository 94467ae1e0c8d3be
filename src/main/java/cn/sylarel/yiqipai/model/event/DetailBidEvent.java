/*
 * Wraps one AuctionDetailResult; the constructor sets it and the setter can replace it later, so
 * the instance is mutable.
 */
package cn.sylarel.yiqipai.model.event;

import cn.sylarel.yiqipai.model.result.AuctionDetailResult;

public class DetailBidEvent {
    private AuctionDetailResult result;

    public DetailBidEvent(AuctionDetailResult result) {
        this.result = result;
    }
    public AuctionDetailResult getResult() {
        return result;
    }

    public void setResult(AuctionDetailResult result) {
        this.result = result;
    }
}
