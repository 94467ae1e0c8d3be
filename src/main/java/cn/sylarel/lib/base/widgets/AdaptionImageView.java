/*
 * Makes an ImageView whose height follows its width divided by a width-to-height ratio. The ratio
 * comes from the ratio layout attribute or from setRatio. With ratio 0 it measures like a plain
 * ImageView.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.sylarel.lib.base.R;

/**
 * @description radio 为 w/h 宽度进行缩放
 * <p>
 */
public class AdaptionImageView extends ImageView {

    private float mRatio = 0;

    public AdaptionImageView(Context context) {
        super(context);
    }

    public AdaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdaptionImageView);
        // Only this constructor reads the attribute; the other two leave the ratio at 0.
        mRatio = a.getFloat(R.styleable.AdaptionImageView_ratio, 0);
        a.recycle();
    }

    public AdaptionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio){
        this.mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio != 0){
            // Width 300 with ratio 1.5 gives height 200; the cast to int drops any fraction.
            float h = width / mRatio;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) h, MeasureSpec.EXACTLY);
            Log.e("AdaptionImageView", "w : " + width + " h :" + h + " r : " + mRatio);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
