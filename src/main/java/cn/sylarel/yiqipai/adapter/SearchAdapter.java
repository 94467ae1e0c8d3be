/*
 * Renders the search box section of the virtual layout, giving each bound row a click handler that
 * opens the search screen. setMaxMarginRight changes no views itself: it only posts an event
 * carrying the margin on the default EventBus, for subscribers to apply.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchActivity;
import cn.sylarel.yiqipai.model.event.YiQiPaiUpdateUiEvent;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 搜索框状态adapter
 * @Package cn.sylarel.yiqipai.adapter
 */
public class SearchAdapter extends SubAdapter {
    Context mContext;
    RelativeLayout rlItem;

    public SearchAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    public SearchAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The layout is looked up from the holder being bound. getRlItem returns the last one
        // bound, or null until then.
        rlItem = holder.itemView.findViewById(R.id.rl_item);

        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the context passed to the constructor, not from the
                // clicked view's context.
                YiQiPaiSearchActivity.start(mContext);
            }
        });
    }


    /**
     * 发送事件，通知界面按 margin 更新布局
     *
     * @param margin
     */
    public void setMaxMarginRight(int margin) {
        EventBus.getDefault().post(new YiQiPaiUpdateUiEvent(margin));

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // item_search is inflated for every view type.
      return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search,parent,false));
    }

    public RelativeLayout getRlItem() {
        return rlItem;
    }
}
