/*
 * Binds a user's own sublease and transfer posts into list rows showing contact, status, topping
 * service, location details, a label, a picture grid and action buttons. Taps lead to the
 * publish/edit screen, the detail route, an image preview, or a confirm dialog whose confirm asks
 * the presenter to take the post down. getStatus both computes the status text and switches the
 * status-dependent views during binding. setPresenter must be called before any takedown is
 * confirmed.
 */
package cn.sylarel.yiqipai.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.SubleasePublishActivity;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiIPostedListPresenter;

import com.lzh.nonview.router.Router;

import java.util.ArrayList;
import java.util.List;

public class YiQiPaiIPostedAdapter<I> extends QuickRecyclerAdapter<SubleaseDetailResult> {
    /**
     * Receives takedown requests from the confirm dialog; set through setPresenter.
     */
    private YiQiPaiIPostedListPresenter mPresenter;

    public YiQiPaiIPostedAdapter(Context context, int defaultItemViewType) {
        super(context, R.layout.item_yi_qi_pai_i_posted);
    }

    public void setPresenter(YiQiPaiIPostedListPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Keeps the base adapter's view type.
     */
    @Override
    protected void convert(BaseViewHolder holder, final SubleaseDetailResult item, int index) {
        // Name and mobile share one line: name "N" with mobile "M" reads "N M", a blank mobile
        // leaves just the name, and a blank name hides the line.
        if (TextUtils.isEmpty(item.getName())) {
            holder.setVisible(R.id.tv_user_info, false);
        } else {
            holder.setVisible(R.id.tv_user_info, true);
            String userInfo = TextUtils.isEmpty(item.getName()) ? "" : item.getName()
                    + (TextUtils.isEmpty(item.getMobile()) ? "" : " " + item.getMobile());
            holder.setText(R.id.tv_user_info, userInfo);
        }
        // With no status, the status text, the remove/release click and the status-dependent views
        // are left untouched for this row.
        if (!TextUtils.isEmpty(item.getStatus())) {
            int status = TextUtils.isEmpty(item.getStatus()) ? 0 : Integer.valueOf(item.getStatus());
            String stutas = getStatus(holder, status, item);

            holder.setText(R.id.tv_stutas, stutas);
            // Status 0 (taken down) opens the edit page to publish again; any other status asks
            // for takedown confirmation first.
            holder.setOnClickListener(R.id.tv_remove_or_release, view -> {
                if (TextUtils.isEmpty(item.getStatus())) {
                    SubleasePublishActivity.startActivity(mContext, item.getId());
                } else if (Integer.valueOf(item.getStatus()) == 0) {
                    //已下架 点击重新上架跳转到编辑页面
                    SubleasePublishActivity.startActivity(mContext, item.getId());
                } else {
                    showDialog(mContext, item);
                }
            });
        }
        // Edit opens the publish screen for this post's id.
        holder.setOnClickListener(R.id.tv_edit, view -> {
            SubleasePublishActivity.startActivity(mContext, item.getId());
        });

        holder.setText(R.id.tv_title_time, item.getCreateTime());
        if (!TextUtils.isEmpty(item.getNote())) {
            holder.setText(R.id.tv_address, item.getNote());
            holder.setVisible(R.id.tv_address, true);
        } else {
            holder.setVisible(R.id.tv_address, false);
        }

        holder.setText(R.id.tv_construction, item.getConstructionStr());
        // Submarket, floor and booth model are joined, with two tabs after each of the first two
        // when present; "A" and "3F" with no booth model give "A\t\t3F\t\t".
        StringBuilder builder = new StringBuilder();
        if (StringUtils.isNotEmpty(item.getSubmarket())) {
            builder.append(item.getSubmarket());
            builder.append("\t\t");
        }
        if (StringUtils.isNotEmpty(item.getFloor())) {
            builder.append(item.getFloor());
            builder.append("\t\t");
        }
        if (StringUtils.isNotEmpty(item.getBoothmodel())) {
            builder.append(item.getBoothmodel());
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            holder.setText(R.id.tv_add_area, builder.toString());
        } else {
            holder.setText(R.id.tv_add_area, "");
        }
        // A top value of "1" marks the post as pinned.
        if (item.getTop().equals("1")) {
            holder.setVisible(R.id.tv_top, true);
        } else {
            holder.setVisible(R.id.tv_top, false);
        }
        // Type "0" gets the hire background with the transference text; any other type gets the
        // transference background with the sublease text.
        if (item.getType().equals("0")) {
            holder.setBackgroundRes(R.id.tx_sublease_or_transference, R.drawable.background_yiqipai_lable_hire);
            holder.setText(R.id.tx_sublease_or_transference, R.string.tx_transference);
        } else {
            holder.setBackgroundRes(R.id.tx_sublease_or_transference, R.drawable.background_yiqipai_lable_transference);
            holder.setText(R.id.tx_sublease_or_transference, R.string.tx_sublease);
        }
        RecyclerView rv_release_imge = holder.getView(R.id.rv_release_imge);
        if (item.getPic() != null && item.getPic().size() > 0) {
            rv_release_imge.setVisibility(View.VISIBLE);
            // The picture grid uses five columns and a new child adapter on every bind, filled
            // with this post's pictures.
            rv_release_imge.setLayoutManager(new GridLayoutManager(mContext, 5));
            YiQiPaiReleaseImgeAdapter yiQiPaiReleaseImgeAdapter = new YiQiPaiReleaseImgeAdapter(mContext);
            yiQiPaiReleaseImgeAdapter.replaceAll(item.getPic());
            rv_release_imge.setAdapter(yiQiPaiReleaseImgeAdapter);
            yiQiPaiReleaseImgeAdapter.setOnItemClickListener(new YiQiPaiReleaseImgeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    List<String> images = new ArrayList<>();
                    // The preview gets every picture's path in order and opens at the tapped index
                    // i.
                    for (int j = 0; j < item.getPic().size(); j++) {
                        images.add(((Picture) item.getPic().get(j)).getP());

                    }
                    Routers.openImagePreview(mContext, images, i);
                }
            });
        } else {
            rv_release_imge.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            // The detail screen receives the whole post as "item" and type 1 through the router.
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            bundle.putInt("type", 1);
            Router.create("sylarel://subleaseDetail").getActivityRoute().addExtras(bundle).open(mContext);
        });
    }

    @Override
    public int getItemViewType(int index) {
        return super.getItemViewType(index);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<SubleaseDetailResult> getListData() {
        return mData;
    }


    /**
     * Returns the status text and sets the views that depend on it: 1 is on display, 0 is taken
     * down, and any other value returns an empty string with no view changed.
     */
    private String getStatus(BaseViewHolder holder, int status, SubleaseDetailResult item) {
        String stutas = "";
        switch (status) {
            case 1:
                stutas = mContext.getResources().getString(R.string.tx_on_display);
                // On display, edit is shown and the action button offers takedown.
                holder.setVisible(R.id.tv_edit, true);
                holder.setText(R.id.tv_remove_or_release, mContext.getString(R.string.undercarriage));
                holder.setVisible(R.id.cl_topping_services, true);
                // Pinned posts show the topping days and expiry date in the dark text color.
                if (item.getTop().equals("1")) {//置顶
                    holder.setTextColor(R.id.tv_expired, mContext.getResources().getColor(R.color.color_222222));
                    holder.setVisible(R.id.tv_topping_services, true);

                    holder.setText(R.id.tv_topping_services,  "置顶服务："+item.getTopDay() + "天");
                    holder.setVisible(R.id.tv_expired, true);
                    holder.setText(R.id.tv_expired, item.getExpireTime() + mContext.getResources().getString(R.string.tx_become_due));

                } else if (!TextUtils.isEmpty(item.getTopDay())) {//没有置顶
                    // Not pinned: a topDay that does not parse stays 0; a count above 0 means a
                    // past topping, shown in grey with the expired label, so "5" gives the 5-day
                    // line.
                    int top = 0;
                    try {
                        top = Integer.valueOf(item.getTopDay());
                    } catch (NumberFormatException n) {
                    }
                    if (top > 0) {
                        holder.setTextColor(R.id.tv_expired, mContext.getResources().getColor(R.color.color_999999));
                        holder.setText(R.id.tv_topping_services, "置顶服务："+item.getTopDay() + "天");
                        holder.setVisible(R.id.tv_topping_services, true);
                        holder.setVisible(R.id.tv_expired, true);
                        holder.setText(R.id.tv_expired, mContext.getString(R.string.tx_expired));
                    } else {
                        // No topping days hides the whole topping block.
                        holder.setVisible(R.id.cl_topping_services, false);
                        holder.setVisible(R.id.tv_topping_services, false);
                        holder.setVisible(R.id.tv_expired, false);
                    }
                } else {
                    holder.setVisible(R.id.cl_topping_services, false);
                    holder.setVisible(R.id.tv_topping_services, false);
                    holder.setVisible(R.id.tv_expired, false);
                }
                break;
            case 0:
                stutas = mContext.getResources().getString(R.string.tx_removed_from_shelves);
                // Taken down: edit is hidden, the action button offers republishing, and the
                // topping block is hidden.
                holder.setVisible(R.id.tv_edit, false);
                holder.setText(R.id.tv_remove_or_release, mContext.getString(R.string.republish));
                holder.setVisible(R.id.cl_topping_services, false);

                break;
        }
        return stutas;
    }

    /**
     * Builds the takedown confirmation; confirm closes it and calls subleaseOperation with the
     * post id and 1, while cancel only closes it.
     */
    public void showDialog(Context mContext, SubleaseDetailResult item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("确定要下架吗？").setMessage("下架后该条信息将不会继续对外展示，若订购了置顶服务也会及时失效").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPresenter.subleaseOperation(item.getId(), 1);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
}
