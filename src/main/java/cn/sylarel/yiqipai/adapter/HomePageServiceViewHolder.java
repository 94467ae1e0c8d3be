/*
 * Fills a LinearLayout with one inflated cell per service icon, each with an image, a name and an
 * optional corner mark. Every call clears the old cells first, so it can be called again whenever
 * the config changes. A tap goes through Routers: to the login page when the icon needs login and
 * the user is logged out, otherwise to the icon's url.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;

import java.util.List;

/**
 * 首页服务icon: one cell per service icon, laid out side by side in the row's container.
 */
public class HomePageServiceViewHolder<T extends AuctionIndexConfigResponse.ServiceIconsDTO> {

    private LinearLayout mServiceAll;

    public HomePageServiceViewHolder(View root) {
        // The root view must be a LinearLayout, or this cast throws ClassCastException.
        mServiceAll = (LinearLayout) root;
    }

    /**
     * Rebuilds the cells from the list. A tap on an icon that needs login opens the login page
     * while logged out, otherwise it opens the icon's url.
     */
    public void setHomePageService(final Context context, List<T> serviceIcons) {
        mServiceAll.removeAllViews();
        // The list must not be null; an empty list leaves the row empty.
        for (final T service : serviceIcons) {
            // Passing the container with attachToRoot false gives the cell the container's layout
            // params; it is added at the end of the loop.
            View cell = LayoutInflater.from(context).inflate(R.layout.item_home_page_service, mServiceAll, false);
            ImageView ivIcon = cell.findViewById(R.id.iv_service_icon);
            TextView tvName = cell.findViewById(R.id.tv_service_name);
            TextView tvMark = cell.findViewById(R.id.tv_service_mark);
            ImageHelper.loadImage(context, service.icon, ivIcon);
            tvName.setText(service.name);
            // 角标
            if (TextUtils.isEmpty(service.sideMarkValue)) {
                tvMark.setVisibility(View.GONE);
            } else {
                tvMark.setVisibility(View.VISIBLE);
                tvMark.setText(service.sideMarkValue);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at tap time, so a login made after the row was built is
                    // honoured.
                    if (service.needLogin && !AccountManager.getInstance().isLogin()) {
                        Routers.open("sylarel://userLogin", context);
                        return;
                    }
                    // A null or empty url makes the tap do nothing.
                    if (!TextUtils.isEmpty(service.url)) {
                        Routers.open(service.url, context);
                    }
                }
            });
            mServiceAll.addView(cell);
        }
    }
}
