/*
 * Single-section vlayout adapter that shows a notice banner built from a list of link strings
 * supplied through setData. Binding hides the notice container and returns early when the list is
 * empty. Otherwise it inflates one child view per link, hands them to BannerLayout, and auto-plays
 * only when there is more than one link. When exactly three links are present, the "more" view
 * opens the third through Routers.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.widget.BannerLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class YiQiPaiSubleaseTransferAdapter extends SubAdapter {
    Context mContext;
    /**
     * Private copy of the caller's list. setData replaces its contents, and every bind reads it.
     */
    List<String> link = new ArrayList<>();

    public YiQiPaiSubleaseTransferAdapter(Context context, LayoutHelper helper, int itemCount, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, helper, itemCount, layoutParams);
        mContext = context;
    }

    /**
     * Convenience constructor that passes null layout params to the full constructor.
     */
    public YiQiPaiSubleaseTransferAdapter(Context context, LayoutHelper helper, int itemCount) {
        this(context, helper, itemCount, null);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RelativeLayout rlNotice = holder.itemView.findViewById(R.id.rl_notice);
        if (link.size() > 0) {
            rlNotice.setVisibility(View.VISIBLE);
        } else {
            rlNotice.setVisibility(View.GONE);
            return;
        }
        BannerLayout blBanner = holder.itemView.findViewById(R.id.bl_banner);
        // Only a list of exactly three entries wires the "more" view, using the third entry as its
        // route.
        if (link.size() == 3) {
            ((TextView) holder.itemView.findViewById(R.id.tv_sublease_transfer_more)).setOnClickListener(v -> {
                Routers.open(link.get(2), mContext);
            });
        }
        List<View> views = new ArrayList<>();
        int childSize = link.size();
        // With two links the views are built twice, giving four views while childSize stays 2. For
        // example, links [a, b] yield views [a, b, a, b] passed with a count of 2.
        if (childSize == 2) {
            for (int i = 0; i < 2; i++) {
                views.addAll(createBannerViews(link));
            }
        } else {
            views.addAll(createBannerViews(link));
        }

        blBanner.setViews(views, childSize, true);
        // A single link is shown still, and autoplay is explicitly stopped in case a previous bind
        // started it.
        if (link.size() > 1) {
            blBanner.startAutoPlay();
        } else {
            blBanner.stopAutoPlay();
        }
    }

    /**
     * Inflates the same child layout once per entry, so the returned list has exactly links.size()
     * views.
     */
    private List<View> createBannerViews(List<String> links) {
        List<View> views = new ArrayList<>();
        for (String link : links) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_sublease_transfer_banner_childr, null);
            view.setOnClickListener(v -> {
            });
            views.add(view);
        }
        return views;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets RecyclerView add the view itself
        // while the layout params still come from the parent.
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_sublease_transfer, parent, false));
    }

    /**
     * Clears and refills the held list rather than keeping the caller's reference, then rebinds
     * everything.
     */
    public void setData(List<String> link) {
        this.link.clear();
        this.link.addAll(link);
        notifyDataSetChanged();
    }
}
