/*
 * Displays auction items as cards in a RecyclerView, with every row inflated from
 * item_subject_matter. Callers pass a list to replaceHotList, which copies it into the adapter's
 * own list and rebinds all rows. onBindViewHolder then reads the item at the row's position and
 * fills the status and price text. It also loads the picture through ImageHelper and makes the buy
 * button open the item's link through Routers. getType turns the numeric status into the label
 * that is shown.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.RoundCornerImageView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;

import java.util.ArrayList;
import java.util.List;

public class SloganItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Adapter-owned copy of the data that both getItemCount and onBindViewHolder index; it is
     * private and only replaceHotList changes it, and that method also notifies the view.
     */
    private List<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> hotListInfo = new ArrayList<>();

    public SloganItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_subject_matter, parent, false);
        return new RlViewHolde(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YiQiPaiUrgentAuctionItemsResponse.ItemsDTO info = hotListInfo.get(position);
        TextView status = holder.itemView.findViewById(R.id.tv_status);
        status.setText(getType(info.status));
        RoundCornerImageView iv = holder.itemView.findViewById(R.id.pic_small);
        TextView tvGoods = holder.itemView.findViewById(R.id.tv_goods);
        tvGoods.setText(getType(info.status));
        TextView tvPrice = holder.itemView.findViewById(R.id.tv_price);
        // startingPrice goes into the view as it is, with no label or currency added.
        tvPrice.setText(info.startingPrice);
        ImageHelper.loadImage(context, info.itemPic, iv);
        TextView tv = holder.itemView.findViewById(R.id.tv_buy);
        // The listener captures this bind's item, so a recycled row opens the link of the item it
        // currently shows.
        tv.setOnClickListener(v -> {
            Routers.open(info.link,context);
        });
    }

    @Override
    public int getItemCount() {
        return hotListInfo.size();
    }

    public void replaceHotList(List<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> datas) {
        // Clearing before adding replaces the items instead of appending; a null list makes addAll
        // throw after the clear, which leaves the adapter empty.
        hotListInfo.clear();
        hotListInfo.addAll(datas);
        notifyDataSetChanged();
    }

    public class RlViewHolde extends RecyclerView.ViewHolder {
        public RlViewHolde(View itemView) {
            super(itemView);

        }
    }
    /**
     * Maps status 0 to 9 onto fixed labels, so 3 gives "竞价中", for example. Any other value falls
     * to default and returns the empty string, which shows as blank text.
     */
    public String getType(int status) {
        String type = "";
        switch (status) {
            case 0:
                type = "草稿";
                break;
            case 1:
                type = "待发布";
                break;
            case 2:
                type = "已过期";
                break;
            case 3:
                type = "竞价中";
                break;
            case 4:
                type = "即将开始";
                break;
            case 5:
                type = "已中止";
                break;
            case 6:
                type = "已结束流拍";
                break;
            case 7:
                type = "已结束待确认";
                break;
            case 8:
                type = "已结束已履行";
                break;
            case 9:
                type = "已结束未履行";
                break;
            default:
                break;
        }
        return type;
    }
}
