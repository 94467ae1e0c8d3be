/*
 * A footer row for a vlayout list that shows a spinner with a loading text while more data is
 * expected, and a finished text without the spinner once there is no more. setVisible stores that
 * flag and rebinds, and onBindViewHolder reads the flag to pick the text and spinner visibility.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sylarel.yiqipai.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public class AdapterFooter extends SubAdapter {
    private LayoutHelper mLayoutHelper;
    private int mCount = 0;
    Context mContext;
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    /**
     * Starts true, so the footer shows the loading state until setVisible(false) is called.
     */
    private boolean hasmore = true;

    public AdapterFooter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    public AdapterFooter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.mLayoutParams = layoutParams;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView textview = holder.itemView.findViewById(R.id.textview);
        ProgressBar progressbar = holder.itemView.findViewById(R.id.progressbar);
        //隐藏或显示部分View
        if (hasmore) {
            textview.setText(R.string.loading);
            progressbar.setVisibility(View.VISIBLE);
        } else {
            textview.setText(R.string.loadfinish);
            progressbar.setVisibility(View.GONE);
        }
    }

    //是否还有更多数据
    public void setVisible(boolean visible) {
        // notifyDataSetChanged rebinds the footer, so the new state appears at once rather than on
        // the next scroll.
        hasmore = visible;
        notifyDataSetChanged();
    }
}
