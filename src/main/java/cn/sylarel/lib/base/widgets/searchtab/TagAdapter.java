/*
 * Adapts a list of strings into TextView tags for SearchFlowLayout, with a click callback for each
 * tag. setNewData replaces the list and notifies observers. getView inflates or reuses a view,
 * fills in the text and sets a listener that reports the tag and its position.
 */
package cn.sylarel.lib.base.widgets.searchtab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylarel.lib.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字标签的适配器
 */
public class TagAdapter extends BaseAdapter {

    private final List<String> mData = new ArrayList<>();
    /**
     * May be null; clicks are then ignored.
     */
    private final OnTagClickListener mListener;

    public TagAdapter(OnTagClickListener listener) {
        mListener = listener;
    }

    public void setNewData(List<String> data) {
        mData.clear();
        // null clears the tags, leaving an empty list.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_tag, parent, false));
        final String tag = mData.get(position);
        view.setText(tag);
        // A new listener is set on every bind, so a reused view reports its current item, not the
        // one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTagClick(tag, position);
                }
            }
        });
        return view;
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, int position);
    }
}
