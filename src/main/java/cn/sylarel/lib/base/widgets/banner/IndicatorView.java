/*
 * A horizontal row of dots for a banner, built only through Builder. The constructor adds count
 * square ImageViews, then marks selectPosition. changeIndicator gives each dot the selected or
 * normal drawable and alpha.
 */
package cn.sylarel.lib.base.widgets.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播指示器：一排小圆点，选中的一个使用选中样式
 */
public class IndicatorView extends LinearLayout {

    private final Drawable mSelectDrawable;
    private final Drawable mNormalDrawable;
    private final float mNormalAlpha;

    private IndicatorView(Builder builder) {
        super(builder.context);
        mSelectDrawable = builder.selectDrawable;
        mNormalDrawable = builder.normalDrawable;
        mNormalAlpha = builder.normalAlpha;
        setOrientation(HORIZONTAL);
        // Each dot is 6dp square, with half that as its left and right margins; at density 2 that
        // is 12px dots, 6px each side, 24px from one dot to the next.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < builder.count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(new ImageView(builder.context), params);
        }
        // A position outside 0..count-1 matches no index, so every dot shows the normal style.
        changeIndicator(builder.selectPosition);
    }

    /**
     * 切换选中的圆点
     */
    public void changeIndicator(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            boolean selected = i == position;
            // 同一个 Drawable 画在多个 View 上，用 newDrawable 分开状态
            Drawable drawable = selected ? mSelectDrawable : mNormalDrawable;
            // A fresh, mutated copy gives each dot its own drawable state, so changing one dot
            // cannot alter another. A drawable without a ConstantState is shared as it is.
            dot.setImageDrawable(drawable.getConstantState() != null
                    ? drawable.getConstantState().newDrawable().mutate() : drawable);
            // The selected dot is always fully opaque; the rest use normalAlpha, which the builder
            // leaves at 1 unless it is set.
            dot.setAlpha(selected ? 1f : mNormalAlpha);
        }
    }

    /**
     * Collects the settings and passes them into the constructor through builder(); the
     * constructor reads context, both drawables and count, so set them before building.
     */
    public static class Builder {
        private Context context;
        private int count;
        private int selectPosition;
        private Drawable selectDrawable;
        private Drawable normalDrawable;
        private float normalAlpha = 1f;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setIndicatorCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            return this;
        }

        public Builder setSelectColor(Drawable selectDrawable) {
            this.selectDrawable = selectDrawable;
            return this;
        }

        public Builder setNormalColor(Drawable normalDrawable) {
            this.normalDrawable = normalDrawable;
            return this;
        }

        public Builder setNormalAlpha(float normalAlpha) {
            this.normalAlpha = normalAlpha;
            return this;
        }

        /**
         * Each call makes a new IndicatorView from the current settings.
         */
        public IndicatorView builder() {
            return new IndicatorView(this);
        }
    }
}
