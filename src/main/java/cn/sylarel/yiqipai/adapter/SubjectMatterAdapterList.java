/*
 * Supplies one vlayout block that shows the items in a horizontally scrolling list, or collapses
 * when there are none. setData, addData and clearData change the shared list and call
 * notifyDataSetChanged. Each bind that follows builds a fresh SubjectMatterItemAdapter over that
 * list, stores it in subjectMatterItemAdapter and attaches it with a horizontal
 * LinearLayoutManager. setData also pushes the list straight into the most recent inner adapter,
 * if one exists.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SubjectMatterAdapterList extends SubAdapter {

    Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Holds only the inner adapter from the most recent bind; each bind replaces it and keeps no
     * earlier ones.
     */
    private SubjectMatterItemAdapter subjectMatterItemAdapter;
    ArrayList<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> list = new ArrayList<>();

    public SubjectMatterAdapterList(@NonNull Context context, @NonNull LayoutHelper layoutHelper, int count, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        mContext = context;
        mLayoutHelper = layoutHelper;
    }


    public SubjectMatterAdapterList(@NonNull Context context, @NonNull LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The row's outer layout, which is hidden as a whole when the list has nothing to show.
        LinearLayout view = (LinearLayout) holder.itemView.findViewById(R.id.rl_subject_matter_layout);
        if (list != null && list.size() > 0) {
            view.setVisibility(View.VISIBLE);
            RecyclerView rlList = holder.itemView.findViewById(R.id.rl_list);
            // Because each bind creates a new inner adapter, only the last bound row receives
            // later setData pushes directly.
            subjectMatterItemAdapter = new SubjectMatterItemAdapter(mContext);
            rlList.setAdapter(subjectMatterItemAdapter);
            rlList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            subjectMatterItemAdapter.replaceHotList(list);
        } else {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_subject_matter_list,
                parent, false));
    }

    public void setData(List<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> data) {
        // Null or empty input is ignored and the old items stay, so clearData is the only way to
        // empty the block.
        if (data != null && data.size() > 0) {
            list.clear();
            if (data != null && data.size() > 0){
                list.addAll(data);
                // the inner adapter only exists once the row has been bound
                if (subjectMatterItemAdapter != null) {
                    subjectMatterItemAdapter.replaceHotList(list);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addData(List<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> data) {
        // Appends without the emptiness check that setData has, so a null list throws from addAll.
        // The new items reach the inner list on the next bind.
        list.addAll(data);
        notifyDataSetChanged();
    }
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }
}
