/*
 * Shows a list of middle advertisement entries as one banner item inside a vlayout-based list.
 * setData appends entries and refreshes, and each bind rebuilds the banner's page views from the
 * current list, starts or stops auto-play, and wires clicks to routing plus an analytics event.
 * The entry list is the only state shared by setData, clearData and binding, so the banner shows
 * whatever the list holds at the last bind. An empty list hides the banner instead of showing
 * blank pages.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class YiQiPaiMiddleBannerAdapter extends SubAdapter {
    Context mContext;
    /**
     * Entries shown as banner pages. setData appends to it and clearData empties it, and the click
     * handler reads it by position at click time, not at bind time.
     */
    List<AuctionIndexConfigResponse.MiddleAdvsDTO> list = new ArrayList<>();

    public YiQiPaiMiddleBannerAdapter(Context context, @NonNull LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    public YiQiPaiMiddleBannerAdapter(Context context, @NonNull LayoutHelper layoutHelper, int count, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        this.mContext = context;
    }

    @Override
    public SubAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubAdapter.MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_middle_banner, parent, false));
    }

    public void onBindViewHolder(MainViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BannerLayout bannerLayout = holder.itemView.findViewById(R.id.bl_banner);
        // With no entries the banner view is set GONE, so an empty or cleared adapter shows
        // nothing.
        if (list.size() > 0) {
            List<View> views = new ArrayList<>();
            int size = list.size();
            // With exactly two entries the page views are built twice, giving four views (A, B, A,
            // B), while setViews is still told the real count of 2.
            if (size == 2) {
                for (int i = 0; i < 2; i++) {
                    views.addAll(createBannerViews(list));
                }
            } else {
                views.addAll(createBannerViews(list));
            }
            bannerLayout.setViews(views, size,true);
            // Auto-play is started only for more than one entry and is stopped otherwise, because
            // a rebound holder may still be playing from an earlier bind.
            if (list.size() > 1) {
                bannerLayout.startAutoPlay();
            } else {
                bannerLayout.stopAutoPlay();
            }

            bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The reported position indexes straight into list, and the id and areaId sent
                    // with the analytics event come from the same entry whose url is opened.
                    Routers.open(list.get(position).url, mContext);
                    Map<String, String> map = new HashMap<>();
                    map.put("id", String.valueOf(list.get(position).id));
                    map.put("areaId", String.valueOf(list.get(position).areaId));
                    AnalyticsManager.onEvent(mContext, "YQP_home_midbanner", map);
                }
            });
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    private List<View> createBannerViews(List<AuctionIndexConfigResponse.MiddleAdvsDTO> listDTO) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < listDTO.size(); i++) {
            AuctionIndexConfigResponse.MiddleAdvsDTO itemsDTO = listDTO.get(i);
            // Each entry gets a freshly inflated page with no parent, so calling this twice yields
            // separate view instances for the duplicated pages.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_yiqipai_banner_image, null);
            RoundImageView imageView = view.findViewById(R.id.iv_image);
            ImageHelper.loadImageNoOptions(mContext, itemsDTO.pic).into(imageView);
            views.add(view);
        }
        return views;
    }


    public void setData(List<AuctionIndexConfigResponse.MiddleAdvsDTO> list) {
        // Null or empty input adds nothing but still triggers a refresh. Non-empty input is
        // appended rather than substituted, so replacing the entries needs clearData before
        // setData.
        if (list != null && list.size() > 0) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

}
