/*
 * Binds one bid record per item of the lot detail's horizontal list. Position 0 is labelled 领先 on
 * the lead background, and every later position is labelled 出局 on the out background. Each item
 * also shows the record's bid number, price and time.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.BidRecord;

import java.util.List;

/**
 * 拍品详情-竞买记录（横向）
 */
public class DetailBidRecordAdapter extends QuickRecyclerAdapter<BidRecord> {

    /**
     * The layoutId passed in must contain tv_bid_status, tv_bid_number, tv_bid_price and
     * tv_bid_time.
     */
    public DetailBidRecordAdapter(Context context, int layoutId, List<BidRecord> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BidRecord model, int position) {
        // The records come newest first, so the first one is the leading bid.
        if (position == 0) {
            holder.setText(R.id.tv_bid_status, "领先");
            holder.setBackgroundRes(R.id.tv_bid_status, R.drawable.shape_status_lead);
        } else {
            holder.setText(R.id.tv_bid_status, "出局");
            holder.setBackgroundRes(R.id.tv_bid_status, R.drawable.shape_status_out);
        }
        // setText returns the holder, so the three fields are set in one chain.
        holder.setText(R.id.tv_bid_number, model.getBidNo())
                .setText(R.id.tv_bid_price, model.getBidPrice())
                .setText(R.id.tv_bid_time, model.getBidTime());
    }
}
