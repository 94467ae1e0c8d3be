/*
 * Each bind clears a group's grid and inflates one tag per option, marking it selected from
 * item.isSelect. The adapter keeps no selection of its own; it only reflects the list it was
 * given, which it holds by reference. Each tag's click passes the group and item indices captured
 * at bind time to the lister.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.views.DropdownColumnView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.YqpFiltersDao;

import java.util.List;

/**
 * 更多筛选: one row per filter group, a title above a grid of options. A tap on an option reports
 * (group, item) to the listener, which updates the selection and refreshes this adapter.
 */
public class MoreFiltersAdapter extends RecyclerView.Adapter<MoreFiltersAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; changes the caller makes show up only after it notifies this adapter.
     */
    private List<YqpFiltersDao> mList;
    /**
     * Receives backIndex(group, item) for every option tap.
     */
    private DropdownColumnView.FiltersLister mLister;

    public MoreFiltersAdapter(Context context, List<YqpFiltersDao> list, DropdownColumnView.FiltersLister lister) {
        this.mContext = context;
        this.mList = list;
        this.mLister = lister;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_more_filters, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int groupIndex = position;
        YqpFiltersDao group = mList.get(position);
        holder.tvTitle.setText(group.name);
        // Rows are reused, so the previous group's tags must be removed before this group's are
        // added.
        holder.glItems.removeAllViews();
        for (int i = 0; i < group.itemData.size(); i++) {
            final int itemIndex = i;
            YqpFiltersDao.ItemData item = group.itemData.get(i);
            TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_more_filters_tag, holder.glItems, false);
            tvTag.setText(item.name);
            // The selected state comes only from the data, so a tap changes nothing until the list
            // is updated and the row is bound again.
            tvTag.setSelected(item.isSelect);
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLister.backIndex(groupIndex, itemIndex);
                }
            });
            // Equal-width columns: each option takes one column with the same weight.
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) tvTag.getLayoutParams();
            // A width of 0 with column weight 1 lets GridLayout split the spare width evenly; with
            // 3 columns in a 300px grid each tag gets 100px.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            holder.glItems.addView(tvTag, params);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the title and the grid so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        GridLayout glItems;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_filters_title);
            glItems = itemView.findViewById(R.id.gl_filters_items);
        }
    }
}
