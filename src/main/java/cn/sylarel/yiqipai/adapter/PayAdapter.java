/*
 * Binds each payment method row with its icon, name, optional intro text, optional tag picture and
 * a selection indicator, and keeps one row marked as chosen. The chosen index is kept in
 * mCheckedPos and is learned during binding from each item's checked flag. A row click clears the
 * old row's indicator and flag, then sets the new row in both the data and the view, and only then
 * notifies the listener. The RecyclerView reference lets the adapter reach the old row's holder
 * without rebinding it.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.model.response.PayWayResponse;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.yiqipai.R;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class PayAdapter extends QuickRecyclerAdapter<PayWayResponse.PayWay> {

    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * -1 means no chosen row has been seen yet; it is set when a checked item is bound or when a
     * row is clicked.
     */
    private int mCheckedPos = -1;

    private OnItemClickListener mOnItemClickListener;

    public PayAdapter(Context context, RecyclerView recyclerView) {
        super(context, R.layout.item_pay_way);
        mContext = context;
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, PayWayResponse.PayWay payWay, final int position) {
        ImageView payWayIcon = holder.getView(R.id.iv_pay_way_icon);
        ImageHelper.loadImage(mContext, payWay.getIcon(), payWayIcon);
        holder.setText(R.id.tv_pay_way_name, payWay.getWay());
        // An empty or null intro hides the view with GONE, so the row collapses instead of leaving
        // a blank line.
        if (!TextUtils.isEmpty(payWay.getIntro())) {
            holder.getView(R.id.tv_pay_way_intro).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_pay_way_intro, payWay.getIntro());
        } else {
            holder.getView(R.id.tv_pay_way_intro).setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(payWay.getPic())){
            holder.getView(R.id.iv_pay_way_tag).setVisibility(View.VISIBLE);
            ImageView tagIcon = holder.getView(R.id.iv_pay_way_tag);
            // The tag picture is loaded as a bitmap with ARGB_8888 decoding; without a pic URL the
            // tag view is hidden.
            ImageHelper.asBitmap(mContext, payWay.getPic()).apply(new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888).placeholder(0)).into(tagIcon);
        } else {
            holder.getView(R.id.iv_pay_way_tag).setVisibility(View.GONE);
        }

        final ImageView imageView = holder.getView(R.id.iv_pay_way_choose);
        imageView.setSelected(payWay.isChecked());
        if (payWay.isChecked()) {
            mCheckedPos = position;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the old row is on screen, its indicator is cleared directly; if it is off
                // screen, notifyItemChanged makes it rebind from data. Either way the flag in
                // mData is cleared too, so a later rebind shows the right state.
                if (mCheckedPos != -1) {
                    BaseViewHolder viewHolder = (BaseViewHolder) mRecyclerView
                            .findViewHolderForLayoutPosition(mCheckedPos);
                    if (viewHolder != null) {
                        ImageView imageView = viewHolder.getView(R.id.iv_pay_way_choose);
                        imageView.setSelected(false);
                    } else {
                        notifyItemChanged(mCheckedPos);
                    }
                    mData.get(mCheckedPos).setChecked(false);
                }
                // position is the value captured when this row was bound, so the data item and
                // indicator updated here belong to the row that was tapped.
                mCheckedPos = position;
                mData.get(mCheckedPos).setChecked(true);
                imageView.setSelected(true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
