/*
 * A ListView adapter for countries or regions that reuses rows through a holder kept in each row's
 * tag. A row shows its letter header only when it is the first entry whose uppercased first alpha
 * character matches its own, found by scanning from the top. The list is expected to be sorted by
 * that letter, and every getAlpha() must be non-empty. updateListView swaps in a new list and
 * redraws.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.SortModel;

import java.util.List;

/**
 * 国家/地区列表. The list is sorted by index letter; the first row of each letter shows that letter
 * as a header.
 */
public class SortAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by updateListView; it must not be null, since getCount reads its size.
     */
    private List<SortModel> list;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A null view means a new row is inflated and its holder stored in the tag; otherwise the
        // stored holder is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_country, arg2, false);
            viewHolder = new ViewHolder();
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_catalog);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_country_name);
            viewHolder.tvCode = (TextView) view.findViewById(R.id.tv_country_code);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SortModel model = list.get(position);
        // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
        int section = getSectionForPosition(position);
        // For alphas A, A, B, positions 0 and 2 show the headers A and B, and position 1 hides its
        // header.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(model.getAlpha());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(model.getName());
        viewHolder.tvCode.setText(model.getCode());
        return view;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    private int getSectionForPosition(int position) {
        // An empty alpha string makes charAt(0) throw StringIndexOutOfBoundsException.
        return list.get(position).getAlpha().toUpperCase().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置, or -1 when no entry has it.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so the first match is the first row of that letter;
        // uppercasing makes "a" and "A" the same section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getAlpha();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the row's three text views so getView looks them up only once per inflated row.
     */
    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
        TextView tvCode;
    }
}
