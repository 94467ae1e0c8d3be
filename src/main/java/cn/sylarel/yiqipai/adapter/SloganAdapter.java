/*
 * Supplies a single advertisement banner section. setData stores one advert and clearData removes
 * it, and both refresh the section. On bind, the advert's pic is loaded into the banner image, and
 * a tap opens its url through Routers.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * @Description 广告
 * @Package cn.sylarel.yiqipai.adapter
 */
public class SloganAdapter extends SubAdapter {
    Context mContext;
    AuctionIndexConfigResponse.SloganAdvDTO sloganAdvDTOS;

    public SloganAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    public SloganAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // With no advert set, the row is left unbound, so the image keeps whatever it showed
        // before.
        if (sloganAdvDTOS != null) {
            ImageView iv = holder.itemView.findViewById(R.id.iv_slogan);
            ImageHelper.loadImageNoOptions(mContext, sloganAdvDTOS.pic).into(iv);
            iv.setOnClickListener(v -> {
                // The field is read again at tap time. A tap after clearData does nothing instead
                // of opening an old link, and a tap after a new setData opens the new url even
                // before the row is rebound.
                if (sloganAdvDTOS != null) {
                    Routers.open(sloganAdvDTOS.url, mContext);
                }
            });
        }

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_slogan, parent, false));
    }


    public void setData(AuctionIndexConfigResponse.SloganAdvDTO sloganAdvDTOList) {
        sloganAdvDTOS = sloganAdvDTOList;
        notifyDataSetChanged();

    }

    public void clearData() {
        sloganAdvDTOS = null;
        notifyDataSetChanged();
    }
}
