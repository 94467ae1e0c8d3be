package cn.sylarel.lib.base.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around the one child the layout gives it (a list or a scroll view).
 */
public class PullToRefreshLayout extends PullRefreshLayoutBase {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header was added first, so the layout's child comes after it.
        mRefreshView = getChildAt(1);
    }
}
