/*
 * Lists pinning options as radio-button rows, each showing a day count and a price, and checks the
 * row whose day value equals the selected string. Clicking a row only hands its item to the
 * listener. The adapter does not change its own selection, so the caller updates it through
 * setSelected and then refreshes.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.PinnedServiceResponse;

public class PinnedServiceAdapter extends QuickRecyclerAdapter<PinnedServiceResponse> {

    private OnItemSelectedListener onItemSelectedListener;
    private String selected;

    /**
     * No refresh is triggered here, so rows show the new value only after they are rebound, for
     * example after notifyDataSetChanged.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }


    public PinnedServiceAdapter(Context context, String selected) {
        super(context, R.layout.item_radiobutton_dialog);
        this.selected = selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, PinnedServiceResponse data, int position) {
        if (data != null) {
            RadioButton rbDialogItem = holder.getView(R.id.rb_dialog_item);
            rbDialogItem.setText(data.getTopDay()+"天");
            // The comparison is by string, so a selected value of "7" checks the row whose top day
            // is "7". Every other row is explicitly unchecked because recycled views keep their
            // old state.
            if(data.getTopDay().equals(selected)){
                rbDialogItem.setChecked(true);
            }else{
                rbDialogItem.setChecked(false);
            }

            holder.setText(R.id.tv_dialog_item, "￥"+data.getPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onSelected(data);
                    }
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(PinnedServiceResponse response);
    }
}
