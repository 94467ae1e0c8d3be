/*
 * Banner pager adapter for the detail page. Each DetailBannerBean shows either an image (type 0)
 * or a video player set up with subUrl and the url as its cover. mVideoView holds the player from
 * the most recently bound page, and setNeedReStart(0) releases all players once one has been
 * bound. Taps on an image report the page position to the BannerClickImpl. Data is appended
 * through addDatas.
 */
package cn.sylarel.yiqipai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.widgets.banner.BannerPager;
import cn.sylarel.lib.base.widgets.banner.DetailBannerBean;
import cn.sylarel.lib.base.widgets.video.JCVideoPlayer;
import cn.sylarel.lib.base.widgets.video.JCVideoPlayerStandard;
import cn.sylarel.yiqipai.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DetailBannerAdapter extends BannerPager.BannerAdapter<BannerPager.BannerViewHolder> {
    private Activity mContext;
    private JCVideoPlayerStandard mVideoView;
    /**
     * Used as both width and height of the video view in playVideo, so setVideoWidth must be
     * called before binding for it to take effect.
     */
    private int mWidth = 500;


    public void setVideoWidth(int width) {
        mWidth = width;
    }

    /**
     * With state 0, once any page has bound a player, every video is released through
     * JCVideoPlayer.releaseAllVideos.
     */
    public void setNeedReStart(int state) {
        if (state == 0 && mVideoView != null) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    public interface BannerClickImpl {
        void bannerClick(int pos);
    }

    public void setBannerClickImpl(BannerClickImpl bannerClickImpl) {
        mBannerImpl = bannerClickImpl;
    }

    private BannerClickImpl mBannerImpl;
    /**
     * A raw list. onBindViewHolder casts each element to DetailBannerBean, so any other element
     * type throws ClassCastException there.
     */
    private ArrayList mBannerDatas;

    public DetailBannerAdapter(Activity context) {
        mContext = context;
        mBannerDatas = new ArrayList();
    }

    @Override
    public BannerPager.BannerViewHolder onCreateView(ViewGroup parent, int viewType) {
        return new BannerPager.BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_detail_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerPager.BannerViewHolder holder, int position) {
        DetailBannerBean bean = (DetailBannerBean) mBannerDatas.get(position);
        ImageView imageView = holder.getView(R.id.iv_img);
        // Overwritten on every bind, so it refers to the player of the last page bound, not
        // necessarily the one on screen.
        mVideoView = holder.getView(R.id.video_view);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        // The image is loaded for video pages too. DiskCacheStrategy.ALL caches both the source
        // and the transformed result.
        ImageHelper.loadImageNoOptions(mContext, bean.getUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
        if (bean.getType() == 0) {// 图片显示
            imageView.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            playVideo(holder, bean);
        }
        // Only the image view carries the listener, and it is hidden on video pages, so clicks are
        // reported only for image pages.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerImpl != null) {
                    mBannerImpl.bannerClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBannerDatas.size();
    }

    /**
     * Only appends to the list; no change notification is made here.
     */
    public void addDatas(List datas) {
        mBannerDatas.addAll(datas);
    }

    private void playVideo(BannerPager.BannerViewHolder holder, DetailBannerBean bean) {
        ImageView imageView = holder.getView(R.id.iv_img);
        ImageView ivPlay = holder.getView(R.id.iv_play);
        mVideoView.setUp(bean.getSubUrl(), 1, "");
        mVideoView.setCoverImageViewData(bean.getUrl());
        imageView.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        ivPlay.setImageResource(R.drawable.ic_detail_play_pause);
        mVideoView.setVisibility(View.VISIBLE);
        // The player is sized as a square of mWidth by mWidth, 500 px unless setVideoWidth changed
        // it.
        mVideoView.getLayoutParams().height = mWidth;
        mVideoView.getLayoutParams().width = mWidth;
    }
}
