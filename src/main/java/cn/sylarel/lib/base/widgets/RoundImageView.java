/*
 * An ImageView that clips its drawing to a rounded rectangle. The constructor turns the radius
 * from dp into pixels. onSizeChanged rebuilds the clip path for each new size, and onDraw clips
 * the canvas to that path before ImageView draws.
 */
package cn.sylarel.lib.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（圆角 8dp）
 */
public class RoundImageView extends ImageView {

    /**
     * The path is reused across sizes; onSizeChanged resets it, so it holds only one rectangle.
     */
    private final Path mPath = new Path();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 8);
    }

    RoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int radiusDp) {
        super(context, attrs, defStyleAttr);
        // Pixels are radius in dp times density; for example, 8dp at density 3 gives 24px.
        mRadius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath.reset();
        // The path covers the whole view, from (0,0) to (w,h), so it must be rebuilt whenever the
        // size changes.
        mPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip to this view's drawing, so it does not reach later
        // drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
