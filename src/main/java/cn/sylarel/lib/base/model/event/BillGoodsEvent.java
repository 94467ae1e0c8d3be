/*
 * Bundles an int position with a BillGoodsRequest in one mutable object. The constructor sets both
 * values, and the setters can replace either one later.
 */
package cn.sylarel.lib.base.model.event;

import cn.sylarel.lib.base.model.request.BillGoodsRequest;

public class BillGoodsEvent {
    private int position;
    private BillGoodsRequest billGoods;

    public BillGoodsEvent(int position, BillGoodsRequest billGoods) {
        this.position = position;
        this.billGoods = billGoods;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BillGoodsRequest getBillGoods() {
        return billGoods;
    }

    public void setBillGoods(BillGoodsRequest billGoods) {
        this.billGoods = billGoods;
    }
}
