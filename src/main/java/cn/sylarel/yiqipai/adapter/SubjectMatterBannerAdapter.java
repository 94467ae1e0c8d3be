/*
 * Feeds a BannerPager with pages built from DetailBannerBean entries. addDatas appends beans to an
 * untyped list, and onBindViewHolder casts the entry at the page position back to
 * DetailBannerBean. It loads the bean's URL into iv_img and shows the image for type 0; any other
 * type hides the image and goes through playVideo. Taps on the image are passed to the
 * BannerClickImpl set through setBannerClickImpl.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.widgets.RoundImageView;
import cn.sylarel.lib.base.widgets.banner.BannerPager;
import cn.sylarel.lib.base.widgets.banner.DetailBannerBean;
import cn.sylarel.yiqipai.R;

import java.util.ArrayList;
import java.util.Map;

public class SubjectMatterBannerAdapter extends BannerPager.BannerAdapter<BannerPager.BannerViewHolder> {
    private Context mContext;
    /**
     * Raw list: every element must be a DetailBannerBean, or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    private ArrayList mBannerDatas;
    private int mPosition;
    private BannerClickImpl mBannerImpl;
    private Map<Integer, Integer> mMap;

    public SubjectMatterBannerAdapter(Context context, int position, Map<Integer, Integer> mMap) {
        this.mContext = context;
        this.mPosition = position;
        this.mMap = mMap;
        mBannerDatas = new ArrayList();
    }

    public void setBannerClickImpl(BannerClickImpl bannerClickImpl) {
        this.mBannerImpl = bannerClickImpl;
    }

    @Override
    public BannerPager.BannerViewHolder onCreateView(ViewGroup parent, int viewType) {
        return new BannerPager.BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_subject_matter_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerPager.BannerViewHolder holder, final int position) {
        DetailBannerBean bannerBean = (DetailBannerBean) mBannerDatas.get(position);
        final RoundImageView imageView = holder.getView(R.id.iv_img);
        // The URL is loaded for every type, including those whose image view is hidden right
        // after.
        ImageHelper.loadImageNoOptions(mContext, bannerBean.getUrl()).into(imageView);
        if (bannerBean.getType() == 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            playVideo(holder, bannerBean);
        }
        // The callback is checked at click time, so a listener set after binding still receives
        // taps. Pages whose image is GONE cannot be tapped.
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

    public void addDatas(ArrayList bannerDatas) {
        // There is no notify call here, so the pager only sees the new pages once the caller
        // refreshes it.
        mBannerDatas.addAll(bannerDatas);
    }

    private void playVideo(BannerPager.BannerViewHolder holder, DetailBannerBean bannerBean) {
        // iv_img serves as the video cover as well, so both the cover and the play icon end up
        // hidden.
        ImageView videoCover = holder.getView(R.id.iv_img);
        ImageView ivPlayStart = holder.getView(R.id.iv_play);
        videoCover.setVisibility(View.GONE);
        ivPlayStart.setVisibility(View.GONE);
        ivPlayStart.setImageResource(R.drawable.ic_detail_play_pause);
    }

    public void setNeedReStart(int refreshPosition) {

    }

    public interface BannerClickImpl {
        /**
         * Receives the adapter position of the tapped page.
         */
        void bannerClick(int position);
    }

}
