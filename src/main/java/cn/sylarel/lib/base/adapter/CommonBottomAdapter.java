/*
 * Shows a list of strings, one per row, and reports which string the user tapped. Each bind puts a
 * click listener on the whole row that captures that row's text and reads the adapter's listener
 * only at tap time, so a listener set after binding still receives taps.
 */
package cn.sylarel.lib.base.adapter;

import android.content.Context;
import android.view.View;

import cn.sylarel.lib.base.R;

/**
 * Text rows for CommonBottomDialog. A tap reports the row's text.
 */
public class CommonBottomAdapter extends QuickRecyclerAdapter<String> {

    private OnItemSelectedListener onItemSelectedListener;

    public CommonBottomAdapter(Context context) {
        super(context, R.layout.item_common_bottom);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final String item, int position) {
        holder.setText(R.id.tv_common_bottom_item, item);
        // Replaced on every bind because holders are recycled; an older listener would report the
        // text of the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onSelected(item);
                }
            }
        });
    }

    public interface OnItemSelectedListener {
        void onSelected(String s);
    }
}
