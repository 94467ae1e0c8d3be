/*
 * Shows up to twenty suggested search words as text rows. The tapped word is reported to an
 * optional listener set through setOnItemClickListener.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;

public class YiQiPaiSearchWordAssociationAdapter extends QuickRecyclerAdapter<String> {

    private OnSearchWordClickListener onSearchWordClickListener;

    public interface OnSearchWordClickListener {
        void onSearchWordClick(String word);
    }

    public void setOnItemClickListener(OnSearchWordClickListener onSearchWordClickListener) {
        this.onSearchWordClickListener = onSearchWordClickListener;
    }

    public YiQiPaiSearchWordAssociationAdapter(Context context) {
        super(context, new int[]{R.layout.item_search_word_association});
    }

    @Override
    protected void convert(BaseViewHolder holder, final String item, int position) {
        ((TextView) holder.getView(R.id.item_search_word_association_title)).setText(item);
        // The word is captured at bind time and passed on as is. With no listener set, the tap is
        // ignored.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchWordClickListener != null) {
                    onSearchWordClickListener.onSearchWordClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the rows at twenty, so 35 suggestions still show only the first 20.
        return Math.min(mData.size(), 20);
    }
}
