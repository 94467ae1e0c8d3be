/*
 * Draws a vertical wheel of strings with five rows visible; the middle row is the selected one,
 * and the user scrolls by drag or fling. The state is mOffset, the scroll distance from the first
 * row, and mValue, which is mMinValue plus the row index at rest. setValue and onSizeChanged
 * derive the offset from the value. Touches and the Scroller move the offset, and onScrollFinished
 * snaps it to a whole row before choosing the value. The listener hears only values chosen when a
 * scroll settles.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 滚轮选择器：竖直滑动选择 displayedValues 中的一项，中间一行为选中项。
 * value 取值 minValue..maxValue，对应 displayedValues[value - minValue]。
 */
public class NumberPickerView extends View {

    private static final int SHOWN_COUNT = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final Scroller mScroller;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final float mNormalTextSize;
    private final float mSelectedTextSize;
    private final int mDefaultItemHeight;

    private String[] mDisplayedValues = new String[0];
    private int mMinValue = 0;
    /**
     * Min 0 and max -1 make the row count zero until values are set.
     */
    private int mMaxValue = -1;
    private int mValue = 0;

    /**
     * One fifth of the inner height, set in onSizeChanged. It is zero before the first layout, and
     * the methods that divide by it check for zero first.
     */
    private int mItemHeight;
    /** 第 0 项到当前中间位置的滚动距离 */
    private int mOffset;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private OnValueChangeListener mOnValueChangeListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mNormalTextSize = 14 * density;
        mSelectedTextSize = 17 * density;
        mDefaultItemHeight = (int) (40 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFE0E0E0);
        mDividerPaint.setStrokeWidth(Math.max(1, density / 2));
    }

    public void setDisplayedValues(String[] displayedValues) {
        mDisplayedValues = displayedValues == null ? new String[0] : displayedValues;
        mMinValue = 0;
        // Resets the range to the whole array, overwriting earlier setMinValue and setMaxValue
        // calls, then clamps the current value again.
        mMaxValue = mDisplayedValues.length - 1;
        setValue(mValue);
    }

    /**
     * 换一组数据，正在进行的滚动会被停止；null 表示没有数据
     */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        mScroller.forceFinished(true);
        setDisplayedValues(displayedValues);
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        setValue(mValue);
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setValue(mValue);
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    /**
     * 直接选中某个值，不回调监听
     */
    public void setValue(int value) {
        mScroller.forceFinished(true);
        // Clamps the value into [min, max]; if max is below min, the value becomes min. Example:
        // min 0 and max 4 turn 7 into 4, and max -1 turns it into 0.
        mValue = Math.max(mMinValue, Math.min(value, Math.max(mMinValue, mMaxValue)));
        // Before layout mItemHeight is 0, so this offset is 0; onSizeChanged later recomputes it
        // from mValue.
        mOffset = (mValue - mMinValue) * mItemHeight;
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 停止滚动，停在离中间最近的一项（不回调监听）
     */
    public void stopScrolling() {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
            // forceFinished stops computeScroll from ever reaching onScrollFinished for this
            // scroll, so the snap and silent value update happen here instead.
            selectIndex(nearestIndex(), false);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mOnValueChangeListener = listener;
    }

    private int getCount() {
        // The row count is limited by both the value range and the array length. Example: min 2
        // and max 10 over 5 strings give 5 rows.
        return Math.max(0, Math.min(mMaxValue - mMinValue + 1, mDisplayedValues.length));
    }

    private int maxOffset() {
        return Math.max(0, getCount() - 1) * mItemHeight;
    }

    private int nearestIndex() {
        // Rounds to the closest row. With 40 px rows, offset 130 gives 3.25, so row 3; offset 140
        // gives 3.5, which rounds up to row 4.
        return mItemHeight == 0 ? 0 : Math.round((float) mOffset / mItemHeight);
    }

    private void selectIndex(int index, boolean notify) {
        // With no rows, count - 1 is -1, and the index ends up at 0.
        index = Math.max(0, Math.min(index, getCount() - 1));
        mOffset = index * mItemHeight;
        int oldValue = mValue;
        mValue = mMinValue + index;
        invalidate();
        // The listener is called only when notify is set and the value actually changed.
        if (notify && oldValue != mValue && mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(this, oldValue, mValue);
        }
    }

    /**
     * 滚动结束：先对齐到最近的一项，对齐完成后确定选中值
     */
    private void onScrollFinished() {
        // The snap is animated over 200 ms. When it ends, computeScroll calls back here with the
        // offset on a row boundary, which takes the else branch and notifies.
        int target = nearestIndex() * mItemHeight;
        if (target != mOffset) {
            mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
            invalidate();
        } else {
            selectIndex(nearestIndex(), true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five 40 dp rows plus padding. The parent may impose another height, and the
        // real row height comes from onSizeChanged.
        int height = mDefaultItemHeight * SHOWN_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division: a 412 px inner height gives 82 px rows, and the 2 leftover pixels go
        // unused.
        mItemHeight = (h - getPaddingTop() - getPaddingBottom()) / SHOWN_COUNT;
        mOffset = (mValue - mMinValue) * mItemHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0 || mItemHeight == 0) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Keeps parents such as scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (y falling) grows the offset and brings later rows to the
                // middle. The result is clamped between the first and last row, with no
                // overscroll.
                mOffset = (int) Math.max(0, Math.min(mOffset + mLastY - event.getY(), maxOffset()));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second and capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because a downward swipe must lower the offset. The
                    // fling stays within 0..maxOffset and can stop between rows; onScrollFinished
                    // then snaps it.
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, 0, maxOffset());
                    invalidate();
                } else {
                    // A slow release or a cancel snaps to the nearest row at once.
                    onScrollFinished();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // On the frame where the scroller reaches its end, this still returns true with isFinished
        // set, so onScrollFinished runs exactly once per completed scroll.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                onScrollFinished();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemHeight == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        // The middle of the five rows, measured from the top padding.
        float centerY = getPaddingTop() + mItemHeight * SHOWN_COUNT / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mDividerPaint);
        int count = getCount();
        // Index of the row at or just above the middle. Two rows on each side plus one extra are
        // drawn, so partly visible rows at the edges appear.
        int center = mOffset / mItemHeight;
        for (int i = Math.max(0, center - SHOWN_COUNT / 2 - 1); i <= Math.min(count - 1, center + SHOWN_COUNT / 2 + 1); i++) {
            float y = centerY + i * mItemHeight - mOffset;
            // distance is 0 on the middle line and 1 at a full row away or more. Halfway between
            // 17 dp and 14 dp, text is drawn at 15.5 dp.
            float distance = Math.min(1f, Math.abs(y - centerY) / mItemHeight);
            mTextPaint.setTextSize(mSelectedTextSize - (mSelectedTextSize - mNormalTextSize) * distance);
            mTextPaint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(mDisplayedValues[i], centerX, y - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
