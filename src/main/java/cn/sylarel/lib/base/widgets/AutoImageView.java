/*
 * Sizes an ImageView to a fixed aspect ratio. After setAutoViewInfo supplies a divisor and a
 * width:height pair, onMeasure forces an exact width (the offered width divided by the divisor)
 * and an exact height taken from the ratio. Until both ratio parts are positive, ImageView
 * measures itself as usual.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按比例自动计算高度的 ImageView
 */
public class AutoImageView extends ImageView {

    private int mScale = 1;
    private int mWidth;
    private int mHeight;

    public AutoImageView(Context context) {
        super(context);
    }

    public AutoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param scale  可用宽度被等分的份数，1 为占满
     * @param width  宽高比中的宽
     * @param height 宽高比中的高
     */
    public void setAutoViewInfo(int scale, int width, int height) {
        // A scale of zero or below falls back to 1, which also keeps onMeasure from dividing by
        // zero.
        mScale = scale > 0 ? scale : 1;
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec) / mScale;
            // Example: with 1080 px offered, scale 3 and ratio 4:3, the width is 360 and the
            // height is 360*3/4 = 270. Integer math truncates.
            int height = width * mHeight / mWidth;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
