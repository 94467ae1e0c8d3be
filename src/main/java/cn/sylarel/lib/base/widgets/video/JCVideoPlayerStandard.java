/*
 * Adds a cover image and a centred play button on top of JCVideoPlayer and hides both while video
 * plays. The constructor stacks the cover, which fills the view and is centre-cropped, and then
 * the button over the inherited content. It then calls onPlayStateChanged(false) so both start
 * visible. Each later state change from the base class goes through the override, which toggles
 * the two together. setCoverImageViewData hands the URL to Glide, which loads it asynchronously
 * into the cover.
 */
package cn.sylarel.lib.base.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import cn.sylarel.lib.base.R;

import com.bumptech.glide.Glide;

/**
 * 带封面和播放按钮的视频播放器
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    private final ImageView mCoverImageView;
    private final ImageView mStartButton;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverImageView = new ImageView(context);
        mCoverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is added before the button, so the button draws above it.
        addView(mCoverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(R.drawable.jc_play_normal);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onPlayStateChanged(false);
    }

    /**
     * 加载封面图
     */
    public void setCoverImageViewData(String url) {
        Glide.with(getContext()).load(url).into(mCoverImageView);
    }

    @Override
    protected void onPlayStateChanged(boolean playing) {
        // The base class handles the state first; the two overlays are then shown only when
        // playing is false.
        super.onPlayStateChanged(playing);
        mCoverImageView.setVisibility(playing ? GONE : VISIBLE);
        mStartButton.setVisibility(playing ? GONE : VISIBLE);
    }
}
