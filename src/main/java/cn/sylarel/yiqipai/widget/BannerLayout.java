/*
 * Shows a list of views as ViewPager pages that can loop and turn on their own. addViews inflates
 * and binds one page per item and then calls setViews, which fills mViews, decides whether to loop
 * and gives the pager a new LoopAdapter. The adapter maps any page position back to a view by
 * position modulo the view count. Auto-play is one self-reposting Runnable: startAutoPlay and
 * stopAutoPlay set mAutoPlay, touches and window attach restart its countdown, and detach cancels
 * it. Page taps report the item's real data position to the listener.
 */
package cn.sylarel.yiqipai.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可循环、自动轮播的 Banner。
 * 循环时同一个 View 不能同时出现在相邻两页，所以只有 2 项时调用方要传入 4 个 View（A B A B），
 * realCount 仍为 2，点击回调的是 0..realCount-1 的真实位置。
 */
public class BannerLayout<T> extends FrameLayout {

    /**
     * Milliseconds between automatic page turns, and also the pause after a touch ends or the view
     * is reattached.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * In loop mode the adapter reports this many copies of the view list, so 4 views give 4000
     * pages.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    private int mRealCount;
    private boolean mLoop;
    private boolean mAutoPlay;
    private OnBannerItemClickListener mOnBannerItemClickListener;

    /**
     * Turns one page forward, wrapping to page 0 after the last page, then reposts itself. Once
     * posted it keeps running until removeCallbacks cancels it, even when there are too few pages
     * to move.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < adapter.getCount() ? next : 0);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param views     每一页的 View
     * @param realCount 真实的数据条数
     * @param loop      是否无限循环（只有一页时不循环）
     */
    public void setViews(List<View> views, int realCount, boolean loop) {
        mViews.clear();
        mViews.addAll(views);
        mRealCount = realCount;
        // A single view cannot loop, so loop is forced off and the adapter then reports exactly
        // the view count.
        mLoop = loop && views.size() > 1;
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // 页面自己设置了点击事件的不覆盖
            if (!view.hasOnClickListeners()) {
                // Maps a page index to its data index: 2 items passed as A B A B with realCount 2
                // give indices 0..3 the positions 0, 1, 0, 1. A realCount of 0 would divide by
                // zero, so the raw index is used instead.
                final int realPosition = realCount > 0 ? i % realCount : i;
                view.setOnClickListener(v -> {
                    if (mOnBannerItemClickListener != null) {
                        mOnBannerItemClickListener.onItemClick(realPosition);
                    }
                });
            }
        }
        // A new adapter on each call makes the pager drop its old pages and read the new count.
        mViewPager.setAdapter(new LoopAdapter());
        // The start page, size * 500, is always a multiple of the view count, so the first view
        // shows first; for example, 3 views start at page 1500 of 3000, and 1500 % 3 = 0.
        if (mLoop) {
            // 从中间开始，两个方向都能一直滑（页数有限：ViewPager 按 float 偏移和 int 像素滚动，页码过大会溢出）
            mViewPager.setCurrentItem(mViews.size() * LOOP_ROUNDS / 2, false);
        }
    }

    /**
     * 按布局为每条数据生成一页
     */
    public void addViews(List<T> items, @LayoutRes int layoutId) {
        List<View> views = new ArrayList<>();
        // Two items are inflated twice (A B A B) so adjacent loop pages never need the same view;
        // any other count gets one view per item, and realCount stays items.size().
        int copies = items.size() == 2 ? 2 : 1;
        for (int i = 0; i < copies; i++) {
            for (T item : items) {
                // Inflating against the pager without attaching gives the root layout params from
                // the pager; the adapter adds the view later.
                View view = LayoutInflater.from(getContext()).inflate(layoutId, mViewPager, false);
                bindItem(view, item);
                views.add(view);
            }
        }
        setViews(views, items.size(), true);
    }

    /**
     * Only SubleaseDetailResult items fill the page; for any other T the inflated layout is left
     * unchanged.
     */
    private void bindItem(View view, T item) {
        if (item instanceof SubleaseDetailResult) {
            SubleaseDetailResult result = (SubleaseDetailResult) item;
            setText(view, R.id.tv_sublease_type, result.getType());
            setText(view, R.id.tv_sublease_label, join(result.getSubmarket(), result.getFloor(), result.getBoothmodel()));
            setText(view, R.id.tv_sublease_contact, join(result.getName(), result.getMobile()));
        }
    }

    /**
     * Skips ids the layout lacks, so one binder can serve layouts that show only some of the
     * fields.
     */
    private static void setText(View parent, int id, String text) {
        TextView textView = parent.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Drops null or empty parts and joins the rest with two spaces: ("A", "", "B") gives "A  B",
     * and all-empty input gives an empty string.
     */
    private static String join(String... parts) {
        List<String> list = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                list.add(part);
            }
        }
        return TextUtils.join("  ", list);
    }

    /**
     * Returns the number of data items, not pages: 2 for an A B A B banner that the pager shows as
     * 4000 pages.
     */
    public int getItemCount() {
        return mRealCount;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    /**
     * Removing before posting keeps at most one pending task, so repeated calls do not make pages
     * turn faster.
     */
    public void startAutoPlay() {
        mAutoPlay = true;
        removeCallbacks(mAutoPlayTask);
        postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        mAutoPlay = false;
        removeCallbacks(mAutoPlayTask);
    }

    /**
     * DOWN cancels the pending turn and UP or CANCEL posts a fresh one, so a page never turns
     * while held and the full interval restarts after release. The event is always passed on, so
     * the pager still swipes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停轮播
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mAutoPlayTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mAutoPlayTask);
                postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Resumes turning when the view comes back on screen if auto-play was on; mAutoPlay survives
     * detach for this purpose.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            removeCallbacks(mAutoPlayTask);
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    /**
     * Cancels the pending turn so no turns run while off screen; mAutoPlay is left set, so
     * reattaching resumes.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Serves pages from mViews by position modulo their count, so page 2001 with 4 views shows
     * view 1. One view can be asked for at a new position while still attached at an old one, so
     * the adapter records the latest position of each view.
     */
    private class LoopAdapter extends PagerAdapter {

        private final Map<View, Integer> mPositions = new HashMap<>();

        @Override
        public int getCount() {
            return mLoop ? mViews.size() * LOOP_ROUNDS : mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position % mViews.size());
            // A reused view is first removed from its current parent, because ViewGroup.addView
            // throws for a child that already has one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            mPositions.put(view, position);
            return view;
        }

        /**
         * Removes the view only if its latest recorded position is this one; if the view has since
         * been placed at another position, it is showing there and must stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Integer current = mPositions.get((View) object);
            if (current == null || current == position) {
                container.removeView((View) object);
            }
        }
    }
}
