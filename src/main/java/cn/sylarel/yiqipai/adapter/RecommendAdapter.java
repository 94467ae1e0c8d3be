/*
 * Supplies one virtual-layout section for recommendations. It inflates the item_tecommend layout
 * for each holder and leaves binding to SubAdapter. The three-argument constructor passes null
 * layout params to the four-argument form.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.sylarel.yiqipai.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public class RecommendAdapter extends SubAdapter {

    Context mContext;
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    private LayoutHelper mLayoutHelper;
    private int mCount;
    private boolean hasmore = true;
    /**
     * The arguments go to SubAdapter unchanged and are also kept here in fields.
     */
    public RecommendAdapter(Context context, LayoutHelper layoutHelper, int count,  VirtualLayoutManager.LayoutParams layoutParams) {
        super(context,layoutHelper,count,layoutParams);
        mContext = context;
        mLayoutHelper = layoutHelper;
        mCount = count;
        mLayoutParams = layoutParams;
    }

    public RecommendAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tecommend, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
