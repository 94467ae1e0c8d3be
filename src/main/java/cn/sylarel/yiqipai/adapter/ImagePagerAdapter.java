/*
 * A ViewPager adapter that builds a fresh ImageView for each page in instantiateItem and removes
 * it in destroyItem. The view itself is the page's key, so isViewFromObject compares by identity.
 * setList swaps the data and notifies the pager.
 */
package cn.sylarel.yiqipai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.sylarel.lib.base.model.ProductImage;
import cn.sylarel.lib.base.utils.ImageHelper;

import java.util.List;

/**
 * 多图浏览: one full-screen image per page. Items are image URLs or ProductImage entries.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * A raw list whose entries are ProductImage objects or values whose toString() is the image
     * url; null means zero pages.
     */
    private List mList;

    public void setList(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Object item = mList.get(position);
        // A ProductImage gives its image field; any other entry is used through toString(), so a
        // String url passes through unchanged.
        String url = item instanceof ProductImage ? ((ProductImage) item).getImage() : item.toString();
        ImageHelper.loadImage(container.getContext(), url, imageView);
        // The page must be in the container before it is returned, or the pager has nothing to
        // show for it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
