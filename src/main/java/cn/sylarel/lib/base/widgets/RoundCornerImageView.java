/*
 * A RoundImageView with a 4dp corner radius instead of the parent's default 8dp; everything else
 * is inherited.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小圆角图片，用于列表缩略图（圆角 4dp）
 */
public class RoundCornerImageView extends RoundImageView {

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // 4 is in dp; the parent multiplies it by screen density, so at density 2 the corners are
        // 8px.
        super(context, attrs, defStyleAttr, 4);
    }
}
