/*
 * The shared engine for pull-to-refresh layouts. A header is inflated and kept one header-height
 * above the top, while subclasses set mRefreshView. A downward pull at the top, seen in
 * onInterceptTouchEvent and followed in onTouchEvent, moves both views through applyOffset;
 * releasing past the header height starts a refresh. dispatchTouchEvent records each gesture's
 * start point for the other two handlers, and calls loadMore on an upward push when the view
 * cannot scroll further. mRefreshing and mLoadingMore stop gestures and load-more calls from
 * overlapping until the caller ends them.
 */
package cn.sylarel.lib.base.widgets.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sylarel.lib.base.R;

/**
 * Pull down at the top of the refresh view to refresh; push up at its end to load more, when
 * more items are announced. A load-more ends with setRefreshing(false) or setHasMoreItems.
 * setEnabled(false) turns the pull off.
 */
public abstract class PullRefreshLayoutBase extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of the animation that settles the offset to the header height or back
     * to 0.
     */
    private static final long ANIMATION_DURATION = 200L;

    /**
     * Set by a subclass and null until then; every use checks for null first, and without it no
     * pull starts.
     */
    protected View mRefreshView;
    private View mHeaderView;
    private TextView mTvHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * false at first, so load-more stays off until the caller announces more items.
     */
    private boolean mHasMoreItems;

    private float mInitialDownY;
    private boolean mIsBeingDragged;
    /**
     * How far, in pixels, the content is pulled down now: 0 is at rest, and mHeaderHeight shows
     * the whole header.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    public PullRefreshLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.pull_refresh_header_height);
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_pull_refresh_header, this, false);
        mTvHeader = mHeaderView.findViewById(R.id.tv_pull_refresh_header);
        addView(mHeaderView);
        // At offset 0 the header sits at -mHeaderHeight, just above the layout. mRefreshView is
        // still null here, so only the header moves.
        applyOffset(0);
    }

    /**
     * The view that scrolls and is pulled: a RecyclerView for PullToRefreshRecyclerView, the
     * layout's own child for PullToRefreshLayout.
     */
    public View getRefreshView() {
        return mRefreshView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true shows the spinner without calling onRefresh; false hides it and ends a running
     * load-more.
     */
    public void setRefreshing(boolean refreshing) {
        // Cleared before the equality check, so setRefreshing(false) ends a load-more even when no
        // refresh was showing.
        mLoadingMore = false;
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mTvHeader.setText(R.string.pull_refresh_refreshing);
            // Moves the content down so the whole header shows with its refreshing text.
            animateOffsetTo(mHeaderHeight);
        } else {
            animateOffsetTo(0);
        }
    }

    public boolean isHasMoreItems() {
        return mHasMoreItems;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        mHasMoreItems = hasMoreItems;
        // Any announcement also ends the running load-more, whether or not more items remain.
        mLoadingMore = false;
    }

    protected void loadMore() {
        // loadMore runs at most once until setHasMoreItems or setRefreshing clears mLoadingMore,
        // so repeated calls from touch and scroll do not stack. It never runs during a refresh or
        // without a listener.
        if (mHasMoreItems && !mLoadingMore && !mRefreshing && mOnRefreshListener != null) {
            mLoadingMore = true;
            mOnRefreshListener.onLoadMore();
        }
    }

    /**
     * Sees every gesture, even one the refresh view keeps for itself, so a push up at the end
     * always reaches loadMore.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start point is saved here, before any child or interception, because
            // onInterceptTouchEvent and onTouchEvent measure each move from it.
            mInitialDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mRefreshView != null
                && mInitialDownY - ev.getY() > mTouchSlop && !mRefreshView.canScrollVertically(1)) {
            // An upward move past the touch slop while the view cannot scroll down any further
            // counts as a push at the end.
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or with no refresh view, no pull starts and the child keeps every
        // event.
        if (!isEnabled() || mRefreshing || mRefreshView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over a downward move longer than the slop, but only when the view cannot
                // scroll up any further, so normal scrolling inside it is left alone.
                if (ev.getY() - mInitialDownY > mTouchSlop && !mRefreshView.canScrollVertically(-1)) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps this layout receiving the gesture when no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag is offset by the slop and then halved. For example, with a slop of 8 a
                // finger 128px down gives (128 - 8) × 0.5 = 60. With a 60px header that shows the
                // release text.
                float pulled = (ev.getY() - mInitialDownY - mTouchSlop) * DRAG_RATE;
                if (pulled > 0) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    // Clamped to 0, so dragging back above the start point rests the content at
                    // the top and never moves it up.
                    applyOffset(Math.max(0, pulled));
                    mTvHeader.setText(mOffset >= mHeaderHeight
                            ? R.string.pull_refresh_release : R.string.pull_refresh_pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Release past the header height starts a refresh: the header animates fully
                    // into view and onRefresh runs. Any shorter pull springs back to 0.
                    if (mOffset >= mHeaderHeight) {
                        setRefreshing(true);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
        }
        return false;
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            // Cancelling first keeps two animators from driving mOffset at the same time. Each new
            // one starts from wherever the offset is now.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * Moves the refresh view down by offset, with the header just above it.
     */
    private void applyOffset(float offset) {
        mOffset = offset;
        // The header's bottom always lines up with the content's top: at offset 0 it sits at
        // -mHeaderHeight, and at mHeaderHeight it sits at 0.
        mHeaderView.setTranslationY(offset - mHeaderHeight);
        if (mRefreshView != null) {
            mRefreshView.setTranslationY(offset);
        }
    }
}
