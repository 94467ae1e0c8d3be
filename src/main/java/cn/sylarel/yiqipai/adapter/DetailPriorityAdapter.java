/*
 * Binds each priority holder of a lot to one item, showing only that holder's bid number.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;

import java.util.List;

/**
 * 拍品详情-优先购买权人（横向），每项显示竞买号
 */
public class DetailPriorityAdapter extends QuickRecyclerAdapter<AuctionDetailResult.Priority> {

    /**
     * The caller supplies the layout, which must contain tv_priority_bid_no.
     */
    public DetailPriorityAdapter(Context context, int layoutId, List<AuctionDetailResult.Priority> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuctionDetailResult.Priority model, int position) {
        holder.setText(R.id.tv_priority_bid_no, model.getBidNo());
    }
}
