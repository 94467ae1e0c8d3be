/*
 * Adapts TagType items into TextView tags for SearchFlowLayout, with a different background and
 * text colour for type 1. It has no click handling. setNewData replaces the items and notifies
 * observers, and getView styles each view from its item's type.
 */
package cn.sylarel.lib.base.widgets.searchtab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.model.TagType;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类型的标签：type 1（委托人、交易类型）与 type 0（特色标签）使用不同颜色
 */
public class TagTypeAdapter extends BaseAdapter {

    private final List<TagType> mData = new ArrayList<>();

    public void setNewData(List<TagType> data) {
        mData.clear();
        // null clears the items, leaving an empty list.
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
    public TagType getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flow_tag, parent, false));
        TagType tag = mData.get(position);
        // Only type 1 gets the type style; 0 or any other value gets the plain tag style.
        boolean typeTag = tag.getType() == 1;
        view.setText(tag.getName());
        // Background and colour are set on every bind, since a reused view may have shown the
        // other style.
        view.setBackgroundResource(typeTag ? R.drawable.bg_flow_tag_type : R.drawable.bg_flow_tag);
        view.setTextColor(ContextCompat.getColor(parent.getContext(),
                typeTag ? R.color.flow_tag_type_text : R.color.flow_tag_text));
        return view;
    }
}
