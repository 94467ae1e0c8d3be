/*
 * Draws one small dot per ViewPager page, plus a white dot that slides between them as the pager
 * scrolls. Nothing shows until setViewPager is called. It adds a page-change listener that feeds
 * mCurrentPage and mPageOffset, and, when an adapter is already set, a data observer that recounts
 * the pages. The measured width grows with the page count, and nothing is drawn for one page or
 * none.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的圆点指示器，选中的圆点随滑动在圆点间移动
 */
public class InkPageIndicator extends View {

    private final Paint mUnselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp and the gap 8 dp, both converted to pixels with the screen density.
     */
    private final float mDotRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private int mPageCount;
    private int mCurrentPage;
    private float mPageOffset;
    /**
     * Holds the pager's scroll state so onPageSelected can tell a drag or settle from a direct
     * jump.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = 4 * density;
        mGap = 8 * density;
        mUnselectedPaint.setColor(0x80FFFFFF);
        mSelectedPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPage = position;
                // positionOffset runs from 0 towards 1 as the next page slides in, so page plus
                // offset places the selected dot between two dots.
                mPageOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }

            @Override
            public void onPageSelected(int position) {
                // 滑动中由 onPageScrolled 更新位置，这里只处理直接跳页
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    mCurrentPage = position;
                    mPageOffset = 0;
                    invalidate();
                }
            }
        });
        if (viewPager.getAdapter() != null) {
            // Each data change on this adapter recounts the pages and snaps the dot back to the
            // current item.
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    updatePageCount();
                }
            });
        }
        updatePageCount();
    }

    private void updatePageCount() {
        mPageCount = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        mCurrentPage = mViewPager.getCurrentItem();
        mPageOffset = 0;
        // A new layout is requested because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 pages at density 2 give radius 8 and gap 16, so the width is 5*16 + 4*16 =
        // 144 px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mPageCount * mDotRadius * 2
                + Math.max(0, mPageCount - 1) * mGap);
        int height = (int) (getPaddingTop() + getPaddingBottom() + mDotRadius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageCount <= 1) {
            return;
        }
        float step = mDotRadius * 2 + mGap;
        float total = mPageCount * mDotRadius * 2 + (mPageCount - 1) * mGap;
        // The dot row is centred in the view's width, and left is the centre of the first dot.
        float left = (getWidth() - total) / 2 + mDotRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mPageCount; i++) {
            canvas.drawCircle(left + i * step, cy, mDotRadius, mUnselectedPaint);
        }
        // Example: page 1 at offset 0.5 with a 32 px step puts the selected dot 48 px right of the
        // first dot's centre.
        canvas.drawCircle(left + (mCurrentPage + mPageOffset) * step, cy, mDotRadius, mSelectedPaint);
    }
}
