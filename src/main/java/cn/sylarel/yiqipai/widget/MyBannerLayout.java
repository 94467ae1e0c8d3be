/*
 * Image banner built on BannerLayout: setViewUrls makes one center-cropped ImageView per address,
 * loads it with Glide, and auto-plays only when there is more than one image. When an aspect ratio
 * is set, onMeasure derives an exact height from the given width.
 */
package cn.sylarel.yiqipai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片地址轮播，按宽高比决定高度
 */
public class MyBannerLayout extends BannerLayout<String> {

    /** 宽 / 高，0 表示不按比例 */
    private float mAspectRatio;

    public MyBannerLayout(Context context) {
        super(context);
    }

    public MyBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes onMeasure run again so the new height takes effect.
     */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
        requestLayout();
    }

    public void setViewUrls(List<String> urls) {
        List<View> views = new ArrayList<>();
        // Two addresses get two copies each, so the loop never needs one view on adjacent pages.
        int copies = urls.size() == 2 ? 2 : 1;
        for (int i = 0; i < copies; i++) {
            for (String url : urls) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(url).into(imageView);
                views.add(imageView);
            }
        }
        setViews(views, urls.size(), true);
        if (urls.size() > 1) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0) {
            // Height is width divided by the width-to-height ratio, truncated: width 1080 with
            // ratio 16/9 gives 607 pixels. A ratio of 0 or less keeps the parent's height spec.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
