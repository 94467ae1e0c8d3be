// Stand-in for vlayout's DelegateAdapter (com.alibaba.android.vlayout; the served vlayout is built on
// the old support library and cannot take an AndroidX RecyclerView). It joins its sub-adapters into
// one list, one section each in the given order: item counts add up, view types are told apart,
// binding goes to the sub-adapter that owns the position and a sub-adapter's notify calls reach the
// RecyclerView at the section's offset. Each section is laid out by its adapter's LayoutHelper.
package com.alibaba.android.vlayout;

import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final VirtualLayoutManager mLayoutManager;
    /**
     * True: the sub-adapters share one set of view types. False: the same view type from two
     * sub-adapters is two view types here.
     */
    private final boolean mHasConsistItemType;
    private final List<Section> mSections = new ArrayList<>();
    /**
     * Own view type by (sub-adapter, its view type); the index is the view type given out, and an
     * emptied slot is not used again.
     */
    private final List<Pair<Adapter, Integer>> mTypeKeys = new ArrayList<>();
    private final SparseArray<Adapter> mTypeAdapters = new SparseArray<>();
    private final SparseIntArray mTypeSubTypes = new SparseIntArray();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
    }

    /**
     * Replaces all sections, taking each adapter's LayoutHelper once.
     */
    public void setAdapters(@Nullable List<Adapter> adapters) {
        for (Section section : mSections) {
            section.adapter.unregisterAdapterDataObserver(section);
        }
        mSections.clear();
        int lanes = 1;
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                Section section = new Section(adapter, adapter.onCreateLayoutHelper());
                adapter.registerAdapterDataObserver(section);
                mSections.add(section);
                lanes = Math.max(lanes, section.helper.mLanes);
            }
        }
        // View types of adapters no longer here are not given out again, so no held view goes to
        // an adapter that did not make it.
        for (int type = 0; type < mTypeKeys.size(); type++) {
            Pair<Adapter, Integer> key = mTypeKeys.get(type);
            if (key != null && (adapters == null || !adapters.contains(key.first))) {
                mTypeKeys.set(type, null);
                mTypeAdapters.remove(type);
            }
        }
        mLayoutManager.setSpanCount(lanes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : mSections) {
            count += section.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Section section = findSection(position);
        int subType = section.adapter.getItemViewType(position - section.start);
        int type = subType;
        if (!mHasConsistItemType) {
            Pair<Adapter, Integer> key = Pair.create(section.adapter, subType);
            type = mTypeKeys.indexOf(key);
            if (type < 0) {
                type = mTypeKeys.size();
                mTypeKeys.add(key);
            }
        }
        mTypeAdapters.put(type, section.adapter);
        mTypeSubTypes.put(type, subType);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mTypeAdapters.get(viewType).onCreateViewHolder(parent, mTypeSubTypes.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = findSection(position);
        section.adapter.onBindViewHolder(holder, position - section.start);
        mLayoutManager.applyLayoutHelper(holder.itemView, section.helper);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Section section = findSection(position);
        section.adapter.onBindViewHolder(holder, position - section.start, payloads);
        mLayoutManager.applyLayoutHelper(holder.itemView, section.helper);
    }

    /**
     * The section holding position, with its start set; null past the end.
     */
    Section findSection(int position) {
        int start = 0;
        for (Section section : mSections) {
            int count = section.adapter.getItemCount();
            if (position < start + count) {
                section.start = start;
                return section;
            }
            start += count;
        }
        return null;
    }

    /**
     * One sub-adapter in the list. It passes the sub-adapter's notify calls on, moved by the
     * number of items in the sections before it.
     */
    class Section extends RecyclerView.AdapterDataObserver {
        final Adapter adapter;
        final LayoutHelper helper;
        /**
         * First position, as of the last findSection that returned this section.
         */
        int start;

        Section(Adapter adapter, LayoutHelper helper) {
            this.adapter = adapter;
            this.helper = helper;
        }

        private int offset() {
            int offset = 0;
            for (Section section : mSections) {
                if (section == this) {
                    break;
                }
                offset += section.adapter.getItemCount();
            }
            return offset;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            notifyItemRangeChanged(offset() + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(offset() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = offset();
            notifyItemMoved(offset + fromPosition, offset + toPosition);
        }
    }

    /**
     * A sub-adapter: a RecyclerView adapter that also names the LayoutHelper of its section.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
