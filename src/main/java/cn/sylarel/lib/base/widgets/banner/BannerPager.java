/*
 * A RecyclerView used as a banner that snaps one page at a time and reports page changes.
 * PagerSnapHelper does the snapping. When scrolling stops, onScrollStateChanged asks it which
 * child is centred, maps that child to an adapter position and notifies listeners only if the
 * position differs from mCurrentPosition. Adapters and holders come from the nested types.
 */
package cn.sylarel.lib.base.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页一页滑动的轮播，页面位置从 0 开始
 */
public class BannerPager extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    /**
     * Starts at 0, so landing on page 0 after setup is not reported; only a move to another page
     * is.
     */
    private int mCurrentPosition;

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setBannerAdapter(BannerAdapter<?> adapter) {
        // Reset before the new adapter is set, so a page index from the old data does not hide a
        // change in the new one.
        mCurrentPosition = 0;
        setAdapter(adapter);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Settling only counts at idle, so mid-fling positions never reach listeners.
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(getLayoutManager());
        // findSnapView can return null, for example when there are no children; the position then
        // becomes NO_POSITION and nothing is reported.
        int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
        if (position != NO_POSITION && position != mCurrentPosition) {
            mCurrentPosition = position;
            // Listeners run in the order they were added; nothing removes them and nothing blocks
            // adding the same one twice.
            for (OnPageChangeListener listener : mPageChangeListeners) {
                listener.onPageSelected(position);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public abstract static class BannerAdapter<VH extends BannerViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract VH onCreateView(ViewGroup parent, int viewType);

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // onCreateViewHolder only passes the call on to onCreateView, so subclasses implement
            // onCreateView.
            return onCreateView(parent, viewType);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up each id once with findViewById and then serves it from the SparseArray. The
         * cast is unchecked: asking for the wrong view type fails at the caller's assignment with
         * ClassCastException.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return (T) view;
        }
    }
}
