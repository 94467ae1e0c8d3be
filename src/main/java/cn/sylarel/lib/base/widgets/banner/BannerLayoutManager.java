/*
 * A LinearLayoutManager fixed to horizontal, non-reversed layout, for BannerPager.
 */
package cn.sylarel.lib.base.widgets.banner;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * BannerPager 用的横向布局
 */
public class BannerLayoutManager extends LinearLayoutManager {

    public BannerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
