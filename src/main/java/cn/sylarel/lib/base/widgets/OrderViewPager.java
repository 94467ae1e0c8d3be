/*
 * Pages through order lists; it only passes its two constructor arguments to ViewPager and adds no
 * behaviour of its own.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 订单列表的分页容器
 */
public class OrderViewPager extends ViewPager {

    public OrderViewPager(Context context) {
        super(context);
    }

    public OrderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
