/*
 * Shows each reason text as one numbered row.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;

/**
 * 注销失败原因列表, one reason per row.
 */
public class LogoutAccountFourAdapter extends QuickRecyclerAdapter<String> {

    public LogoutAccountFourAdapter(Context context) {
        super(context, R.layout.item_logout_account_four_reason);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item, int position) {
        // position starts at 0, so the first reason reads "1、" followed by its text.
        holder.setText(R.id.tv_logout_reason, (position + 1) + "、" + item);
    }
}
