/*
 * A FrameLayout that plays a video in a VideoView it holds, toggled by clicking. A static weak
 * reference marks which player is playing. startVideo first stops whatever that reference points
 * to, so only one plays at a time. releaseAllVideos stops it and clears the reference. setUp
 * stores the url, and onPlayStateChanged lets subclasses react to start and stop.
 */
package cn.sylarel.lib.base.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

/**
 * 视频播放器：点击后用系统 VideoView 播放，同一时间只播放一个
 */
public class JCVideoPlayer extends FrameLayout {

    /**
     * Weak, so the static field does not keep a destroyed player alive; once cleared,
     * releaseAllVideos has nothing to stop.
     */
    private static WeakReference<JCVideoPlayer> sCurrentPlayer;

    protected final VideoView mVideoView;
    protected String mUrl;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while playing stops playback; otherwise it starts playing mUrl.
                if (mVideoView.isPlaying()) {
                    releaseAllVideos();
                } else {
                    startVideo();
                }
            }
        });
    }

    /**
     * @param url     视频地址
     * @param screen  显示方式（列表、全屏等），这里只在当前位置播放
     * @param objects 附加信息，如标题
     */
    public void setUp(String url, int screen, Object... objects) {
        // Changing the url of the playing player stops it first; any other player keeps playing.
        if (isCurrentPlayer()) {
            releaseAllVideos();
        }
        mUrl = url;
    }

    protected void startVideo() {
        // An empty or null url leaves everything as it was, including another player's playback.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Stopping the old player before taking the reference is what keeps one video at a time;
        // it also ends this player's own earlier playback.
        releaseAllVideos();
        sCurrentPlayer = new WeakReference<>(this);
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
        onPlayStateChanged(true);
    }

    /**
     * 播放开始或停止，子类据此切换封面
     */
    protected void onPlayStateChanged(boolean playing) {
        // INVISIBLE hides the video but keeps its layout space.
        mVideoView.setVisibility(playing ? VISIBLE : INVISIBLE);
    }

    private boolean isCurrentPlayer() {
        return sCurrentPlayer != null && sCurrentPlayer.get() == this;
    }

    /**
     * 停止正在播放的视频
     */
    public static void releaseAllVideos() {
        JCVideoPlayer player = sCurrentPlayer == null ? null : sCurrentPlayer.get();
        // Cleared before stopping, so onPlayStateChanged in a subclass already sees no current
        // player.
        sCurrentPlayer = null;
        if (player != null) {
            player.mVideoView.stopPlayback();
            player.onPlayStateChanged(false);
        }
    }
}
