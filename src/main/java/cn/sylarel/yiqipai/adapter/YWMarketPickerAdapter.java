/*
 * Lists picker choices in a dialog, one item_text_dialog row each, and reports the text of the
 * tapped row. convert picks the display name from the item's runtime type: the area of a
 * PickerMarket, the floor name of a PickerFloor, or the string itself. Any other type shows an
 * empty string. The listener receives that name, not the item.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.PickerFloor;
import cn.sylarel.yiqipai.model.result.PickerMarket;

public class YWMarketPickerAdapter<T> extends QuickRecyclerAdapter<T> {

    private OnItemSelectedListener onItemSelectedListener;

    public YWMarketPickerAdapter(@NonNull Context context) {
        super(context, new int[]{R.layout.item_text_dialog});
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, T item, int position) {
        String realName = "";
        if (item instanceof PickerMarket) {
            realName = ((PickerMarket) item).getArea();
        } else if (item instanceof PickerFloor) {
            realName = ((PickerFloor) item).getFloorName();
        } else if (item instanceof String) {
            realName = (String) item;
        }
        holder.setText(R.id.tv_dialog_item, realName);
        // Hides the divider under the last row only; with 3 items, position 2 hides it while
        // positions 0 and 1 show it.
        if (position == (getItemCount() - 1)) {
            holder.setVisible(R.id.view_line, false);
        } else {
            holder.setVisible(R.id.view_line, true);
        }
        // A copy for the anonymous listener, which can only capture effectively final locals.
        String finalRealName = realName;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click, so rows bound before setOnItemSelectedListener still
                // report their name.
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onSelected(finalRealName);
                }
            }
        });
    }

    public interface OnItemSelectedListener {
        void onSelected(String name);
    }
}
