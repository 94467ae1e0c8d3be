/*
 * Binds up to five picture items into image cells with 5dp rounded corners. Taps on an image are
 * forwarded to an optional listener together with that cell's position.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.yiqipai.R;

import java.util.List;

public class YiQiPaiReleaseImgeAdapter extends QuickRecyclerAdapter<Picture> {
    private OnItemClickListener mOnItemClickListener;


    public YiQiPaiReleaseImgeAdapter(Context context) {
        super(context, new int[]{R.layout.item_yiqipai_release_imge});
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    @Override
    protected void convert(BaseViewHolder holder, Picture item, int position) {
        ImageHelper.loadImage(mContext, item.getP(), (int) ScreenUtils.dpToPx(5))
                .into((ImageView) holder.getView(R.id.iv_release_imge));
        // The position passed on is the one captured at bind time. With no listener set, taps do
        // nothing.
        holder.setOnClickListener(R.id.iv_release_imge, v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    /**
     * Returns the backing list itself, which may hold more than the five entries shown.
     */
    public List<Picture> getDataList() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // Caps the displayed count at five, so with 7 pictures only the first 5 are bound.
        return mData.size() < 5 ? mData.size() : 5;
    }
}
