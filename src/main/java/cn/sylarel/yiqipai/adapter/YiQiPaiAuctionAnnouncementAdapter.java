/*
 * Shows a carousel of auction notices as one cell of a vlayout-based page. Callers fill the
 * notices with setData and the links with addLink, each of which appends and then refreshes;
 * clearData empties both, so a reload must clear first or entries pile up. On each bind the cell
 * either builds one view per notice and hands them to the BannerLayout, with clicks that open
 * notice links and log analytics events, or hides the whole section when no notices are held.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.RoundImageView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;
import cn.sylarel.yiqipai.widget.BannerLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiAuctionAnnouncementAdapter extends SubAdapter {
    /**
     * Notices in carousel order; onBindViewHolder and the click listeners index into this list.
     */
    List<YiQiPaiUrgentAuctionItemsResponse.NoticesDTO> list = new ArrayList<>();
    /**
     * Links added by addLink; only the third entry is used, for the "more" button.
     */
    List<String> links = new ArrayList<>();
    Context mContext;
    private VirtualLayoutManager.LayoutParams mLayoutParams;

    public YiQiPaiAuctionAnnouncementAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        this.mContext = context;
        this.mLayoutParams = layoutParams;
    }

    public YiQiPaiAuctionAnnouncementAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Container for the whole section, shown or hidden together with the banner.
        RelativeLayout rl_ayout = holder.itemView.findViewById(R.id.rl_ayout);
        BannerLayout bl_banner = holder.itemView.findViewById(R.id.bl_banner);
        List<View> viewList = new ArrayList<>();
        if (list.size() > 0) {
            bl_banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the link of the notice at the index the banner reports.
                    Routers.open(list.get(position).link, mContext);
                }
            });
            rl_ayout.setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.tv_auction_announcement_more).setOnClickListener(view -> {
                // The "more" button does nothing unless at least three links were added; then it
                // logs the event and opens links.get(2).
                if (links.size() > 2) {
                    AnalyticsManager.onEvent(mContext, "YQP_home_noticeMore");
                    Routers.open(links.get(2), mContext);
                }
            });
            int length = list.size();
            // With exactly two notices the views are built twice, so four views go to the banner
            // while the count passed stays 2; any other size gets one view per notice.
            if (length == 2) {
                for (int i = 0; i < 2; i++) {
                    viewList.addAll(createBannerViews(list));
                }
            } else {
                viewList.addAll(createBannerViews(list));
            }
            bl_banner.setViews(viewList, length, true);
            // A single notice stays still; two or more start auto-play.
            if (list.size() > 1) {
                bl_banner.startAutoPlay();
            } else {
                bl_banner.stopAutoPlay();
            }
            bl_banner.setVisibility(View.VISIBLE);
        } else {
            if (bl_banner != null) {
                bl_banner.setVisibility(View.GONE);
                rl_ayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建多个view
     */
    private List<View> createBannerViews(List<YiQiPaiUrgentAuctionItemsResponse.NoticesDTO> list) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            YiQiPaiUrgentAuctionItemsResponse.NoticesDTO noticesDTO = list.get(i);
            // Each notice gets its own inflated child showing image, title, issue time and
            // organization name.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_auction_announcement_banner_childr, null);
            RoundImageView iv_image = inflate.findViewById(R.id.iv_image);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            TextView tv_time = inflate.findViewById(R.id.tv_time);
            TextView tv_org_name = inflate.findViewById(R.id.tv_org_name);
            tv_name.setText(noticesDTO.title);
            tv_time.setText(noticesDTO.issueTime);
            tv_org_name.setText(noticesDTO.orgName);

            int finalI = i;
            inflate.setOnClickListener(view -> {
                Routers.open(noticesDTO.link, mContext);
                Map<String, String> eventMap = new HashMap<>();
                // The logged id is read from the adapter's list at this view's index, which is the
                // notice bound here because the same list is passed in.
                eventMap.put("id", String.valueOf(this.list.get(finalI).noticeId));
                AnalyticsManager.onEvent(mContext, "YQP_home_noticeRecommend", eventMap);
            });
            ImageHelper.loadImageNoOptions(mContext, noticesDTO.itemPic).into(iv_image);
            viewList.add(inflate);
        }
        return viewList;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_auction_announcement_banner, parent, false));
    }

    /**
     * Appends rather than replaces; null or empty input only triggers a refresh.
     */
    public void setData(List<YiQiPaiUrgentAuctionItemsResponse.NoticesDTO> banneradvs) {
        if (banneradvs != null && banneradvs.size() > 0) {
            list.addAll(banneradvs);
        }
        notifyDataSetChanged();
    }

    public void addLink(List<String> links) {
        if (links != null && links.size() > 0) {
            this.links.addAll(links);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        links.clear();
        notifyDataSetChanged();
    }
}
