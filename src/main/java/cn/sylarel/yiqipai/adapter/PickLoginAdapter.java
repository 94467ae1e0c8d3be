/*
 * Shows one line per PickLogin entry, filling the row's text view with the entry's phone number;
 * no click handling is set here.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.model.response.PickLogin;
import cn.sylarel.yiqipai.R;

/**
 * @Description 本号一键登录adapter
 * @Package cn.sylarel.yiqipai.adapter
 */
public class PickLoginAdapter extends QuickRecyclerAdapter<PickLogin> {
    public PickLoginAdapter(Context mContext) {
        super(mContext, R.layout.item_picklogin);
    }

    @Override
    protected void convert(BaseViewHolder holder, PickLogin data, int position) {
    holder.setText(R.id.tv_text,data.getPhone());
    }
}
