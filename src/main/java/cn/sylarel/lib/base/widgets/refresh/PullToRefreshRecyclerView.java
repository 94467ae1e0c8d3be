/*
 * Pull-to-refresh built around a RecyclerView that it makes itself. The base class handles the
 * pull gesture. A scroll listener calls loadMore whenever a downward scroll reaches the end of the
 * list, in addition to the base class's push-at-end check. The list is exposed as getRefreshView.
 */
package cn.sylarel.lib.base.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh with its own RecyclerView (getRefreshView). Reaching the end of the list
 * loads more when more items are announced.
 */
public class PullToRefreshRecyclerView extends PullRefreshLayoutBase {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling toward the end with no room left triggers it; the base loadMore
                // then checks whether more items are announced and whether a load is already
                // running.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // Set after the base constructor has placed the header, so the list starts untranslated at
        // offset 0.
        mRefreshView = recyclerView;
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
