// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout; the served vlayout is
// built on the old support library and cannot take an AndroidX RecyclerView). A vertical
// StaggeredGridLayoutManager that lays out each DelegateAdapter section by its LayoutHelper: items of
// a one-lane section take the whole width, items of a staggered section go to the lanes, and the
// helper's margins and gaps are kept around and between the items.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class VirtualLayoutManager extends StaggeredGridLayoutManager {

    private final RecyclerView.ItemDecoration mHelperDecoration = new HelperDecoration();

    /**
     * The lanes follow the sections DelegateAdapter is given; the context is not needed.
     */
    public VirtualLayoutManager(Context context) {
        super(1, VERTICAL);
        // Items keep their lanes: the lane-dependent margins RecyclerView keeps for a view are only
        // worked out again when it is bound or moves to another position.
        setGapStrategy(GAP_HANDLING_NONE);
    }

    /**
     * No pre-layout pass, whose old positions would give a view the margins of another item.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * A set or re-set adapter starts the lanes afresh. RecyclerView has taken every view away, and
     * the lanes would keep their old edges and lay out nothing.
     */
    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        int lanes = getSpanCount();
        setSpanCount(lanes + 1);
        setSpanCount(lanes);
    }

    /**
     * The last position that shows, over all lanes; NO_POSITION when none does.
     */
    public int findLastVisibleItemPosition() {
        int last = RecyclerView.NO_POSITION;
        for (int position : findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        return last;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(mHelperDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(mHelperDecoration);
        super.onDetachedFromWindow(view, recycler);
    }

    /**
     * Called by DelegateAdapter on each bind, before the item is laid out.
     */
    void applyLayoutHelper(View itemView, LayoutHelper helper) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        StaggeredGridLayoutManager.LayoutParams lp;
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            lp = (StaggeredGridLayoutManager.LayoutParams) params;
        } else {
            lp = params == null
                    ? new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LayoutParams(params);
            itemView.setLayoutParams(lp);
        }
        lp.setFullSpan(helper.mLanes == 1);
    }

    /**
     * Puts each section's margins around it and its gaps between its items. In a staggered section
     * the first row takes the top margin and the last items of the section the bottom margin.
     */
    private class HelperDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
            if (!(parent.getAdapter() instanceof DelegateAdapter)) {
                return;
            }
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            DelegateAdapter.Section section = ((DelegateAdapter) parent.getAdapter()).findSection(lp.getViewLayoutPosition());
            if (section == null) {
                return;
            }
            LayoutHelper helper = section.helper;
            int index = lp.getViewLayoutPosition() - section.start;
            int count = section.adapter.getItemCount();
            if (helper.mLanes == 1) {
                outRect.set(helper.mMarginLeft, index == 0 ? helper.mMarginTop : helper.mVGap,
                        helper.mMarginRight, index == count - 1 ? helper.mMarginBottom : 0);
                return;
            }
            // Each lane is spanWidth wide; the item in lane i starts at marginLeft + i * (itemWidth
            // + hGap) across the section, so that the lanes' items are of one width.
            int lanes = helper.mLanes;
            int span = lp.getSpanIndex();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int spanWidth = width / getSpanCount();
            int itemWidth = (width - helper.mMarginLeft - helper.mMarginRight - (lanes - 1) * helper.mHGap) / lanes;
            int left = helper.mMarginLeft + span * (itemWidth + helper.mHGap) - span * spanWidth;
            outRect.set(left, index < lanes ? helper.mMarginTop : helper.mVGap,
                    spanWidth - itemWidth - left, index >= count - lanes ? helper.mMarginBottom : 0);
        }
    }

    public static class LayoutParams extends StaggeredGridLayoutManager.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Keeps the margins too when source has them.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }
    }
}
