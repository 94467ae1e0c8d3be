package cn.sylarel.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, with one or more row layouts. getItemViewType gives the
 * index of the row's layout in layoutIds (0 unless a subclass picks another); subclasses fill
 * rows in convert.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private final int[] mLayoutIds;

    public QuickRecyclerAdapter(Context context, int... layoutIds) {
        this(context, null, layoutIds);
    }

    public QuickRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this(context, data, layoutId);
    }

    /**
     * The items are copied, so later changes go through replaceAll and addAll.
     */
    public QuickRecyclerAdapter(Context context, List<T> data, int... layoutIds) {
        this.mContext = context;
        this.mLayoutIds = layoutIds;
        this.mData = new ArrayList<>();
        if (data != null) {
            mData.addAll(data);
        }
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutIds[viewType], parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * Shows these items instead of the current ones. null clears the list.
     */
    public void replaceAll(List<T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }
}
