/*
 * Supplies the service-icon section of the virtual layout. setData appends icon entries to
 * serviceIconsList and clearData empties it, and each call triggers a refresh. On bind, the row's
 * home_page_service_all view is wrapped in a new HomePageServiceViewHolder that receives the
 * current list. To replace the icons rather than add to them, clearData has to be called before
 * setData.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 线性布局的首页icon
 * @Package cn.sylarel.yiqipai.adapter
 */
public class ServiceAdapterLinear extends SubAdapter {
    Context mContext;
    private VirtualLayoutManager.LayoutParams mLayoutParams;
    private LayoutHelper mLayoutHelper;
    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass holding five drawable
     * ids.
     */
    ArrayList<Integer> list = new ArrayList<Integer>() {
        {
            add(R.drawable.icon_yiqipai_all_goods);
            add(R.drawable.icon_yiqipai_zhuanzu);
            add(R.drawable.icon_yiqipai_zhaozu);
            add(R.drawable.icon_yiqipai_entrust);
            add(R.drawable.icon_about_auction);
        }
    };
    List<String> link = new ArrayList<String>();
    List<AuctionIndexConfigResponse.ServiceIconsDTO> serviceIconsList = new ArrayList<>();
    private HomePageServiceViewHolder homePage;

    public ServiceAdapterLinear(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        mContext = context;
        mLayoutHelper = layoutHelper;
        mLayoutParams = layoutParams;

    }

    public ServiceAdapterLinear(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // A new wrapper is built on every bind, and the field keeps only the latest one.
        homePage = new HomePageServiceViewHolder<AuctionIndexConfigResponse.ServiceIconsDTO>(holder.itemView.findViewById(R.id.home_page_service_all));
        homePage.setHomePageService(mContext, serviceIconsList);
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_service_apapter_linear, parent, false));
    }


    public void setData(List<AuctionIndexConfigResponse.ServiceIconsDTO> serviceIconsDTOS) {
        // This appends, so calling it twice with the same three entries leaves six in the list.
        serviceIconsList.addAll(serviceIconsDTOS);
        notifyDataSetChanged();

    }

    public void clearData() {
        serviceIconsList.clear();
        notifyDataSetChanged();

    }
}
