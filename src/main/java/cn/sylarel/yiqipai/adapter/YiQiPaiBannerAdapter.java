/*
 * Shows a carousel of banner adverts as one cell of a vlayout page. setData appends adverts and
 * clearData empties them, each followed by a refresh; onBindViewHolder then builds one image view
 * per advert, passes them to the BannerLayout, and routes a tap to the advert's url after logging
 * its id and area. With no adverts the banner is hidden.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.RoundImageView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;
import cn.sylarel.yiqipai.widget.BannerLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiBannerAdapter extends SubAdapter {
    /**
     * Adverts in display order; the banner's click index looks up the tapped advert here.
     */
    List<AuctionIndexConfigResponse.BannerAdvsDTO> list = new ArrayList<>();
    Context mContext;
    private LayoutHelper mLayoutHelper;

    public YiQiPaiBannerAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    public YiQiPaiBannerAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        BannerLayout bl_banner = holder.itemView.findViewById(R.id.bl_banner);
        if (list.size() > 0) {
            List<View> viewList = new ArrayList<>();
            int length = list.size();
            // Two adverts are built twice, giving four views while the count passed to setViews
            // stays 2; three adverts give three views.
            if (length == 2) {
                for (int i = 0; i < 2; i++) {
                    viewList.addAll(createBannerViews(list));
                }
            } else {
                viewList.addAll(createBannerViews(list));
            }

            bl_banner.setViews(viewList, length, true);
            // Auto-play runs only with more than one advert, so a single image stays still.
            if (list.size() > 1) {
                bl_banner.startAutoPlay();
            } else {
                bl_banner.stopAutoPlay();
            }
            bl_banner.setOnBannerItemClickListener(index -> {
                // The event carries the advert's id and areaId as strings, logged before the url
                // is opened.
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("id", String.valueOf(list.get(index).id));
                eventMap.put("areaId", String.valueOf(list.get(index).areaId));
                AnalyticsManager.onEvent(mContext, "YQP_home_banner", eventMap);
                Routers.open(list.get(index).url, mContext);
            });
            bl_banner.setVisibility(View.VISIBLE);
        } else {
            bl_banner.setVisibility(View.GONE);
        }
    }

    /**
     * 创建多个view
     */
    private List<View> createBannerViews(List<AuctionIndexConfigResponse.BannerAdvsDTO> list) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Only the picture is bound to each child view; taps are handled by the banner's
            // listener, not per view.
            AuctionIndexConfigResponse.BannerAdvsDTO urlPath = list.get(i);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_banner_image, null);
            RoundImageView iv_image = inflate.findViewById(R.id.iv_image);
            ImageHelper.loadImageNoOptions(mContext, urlPath.pic).into(iv_image);
            viewList.add(inflate);
        }
        return viewList;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_banner, parent, false));
    }

    /**
     * Appends to what is already held, so a full reload needs clearData first; null or empty input
     * only refreshes.
     */
    public void setData(List<AuctionIndexConfigResponse.BannerAdvsDTO> banneradvs) {
        if (banneradvs != null && banneradvs.size() > 0) {
            list.addAll(banneradvs);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the adverts so the next bind hides the banner.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }
}
