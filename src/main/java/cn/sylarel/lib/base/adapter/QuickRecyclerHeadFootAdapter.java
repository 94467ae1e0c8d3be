/*
 * Adds an optional footer row after all data rows of the list adapter. The footer is counted in
 * getItemCount, gets its own view type and is inflated from its own layout, while data rows keep
 * the parent's layout lookup and binding.
 */
package cn.sylarel.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.sylarel.lib.base.R;

/**
 * QuickRecyclerAdapter with a "no more" footer row after the data, shown on request.
 * isEmpty and getItem see the data rows only.
 */
public abstract class QuickRecyclerHeadFootAdapter<T> extends QuickRecyclerAdapter<T> {

    /**
     * Negative so it never matches a layout index, which the parent uses both as view type and as
     * array index.
     */
    private static final int TYPE_FOOT = -1;
    private boolean mShowFoot;

    public QuickRecyclerHeadFootAdapter(Context context, int... layoutIds) {
        super(context, layoutIds);
    }

    public void showFootView(boolean show) {
        // Only a real change triggers the full refresh, so repeated calls with the same value do
        // nothing.
        if (mShowFoot != show) {
            mShowFoot = show;
            notifyDataSetChanged();
        }
    }

    private boolean isFootPosition(int position) {
        // With three data rows and the footer on, the count is 4 and only position 3 is the
        // footer.
        return mShowFoot && position == mData.size();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (mShowFoot ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFootPosition(position)) {
            return TYPE_FOOT;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recycler_foot, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The footer shows no item, so its position never reaches convert, where mData.get would
        // be out of range.
        if (!isFootPosition(position)) {
            super.onBindViewHolder(holder, position);
        }
    }
}
