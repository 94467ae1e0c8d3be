/*
 * Binds bid records into the item-detail bid history, marking the row at index 0 as leading and
 * every other row as out, then filling bid number, price and time.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.BidRecord;

import java.util.List;

/**
 * 拍品详情-出价记录
 */
public class YiQiPaiBuyRecordAdapter extends QuickRecyclerAdapter<BidRecord> {

    public YiQiPaiBuyRecordAdapter(Context context) {
        super(context, R.layout.item_yiqipai_buy_record);
    }

    /**
     * @param holder      子项viewHolder
     */
    @Override
    protected void convert(BaseViewHolder holder, final BidRecord model, int index) {

        if (model != null) {
            // Status comes only from position, so the list must be ordered with the leading bid
            // first.
            if (index == 0){
                holder.setText(R.id.tv_bid_status,"领先");
                holder.setBackgroundRes(R.id.tv_bid_status, R.drawable.shape_status_lead);
            }else{
                holder.setText(R.id.tv_bid_status,"出局");
                holder.setBackgroundRes(R.id.tv_bid_status, R.drawable.shape_status_out);
            }
            holder.setText(R.id.tv_bid_number, model.getBidNo());
            holder.setText(R.id.tv_bid_price, model.getBidPrice());
            holder.setText(R.id.tv_bid_time, model.getBidTime());

        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<BidRecord> getDataList() {
        return mData;
    }
}
