/*
 * Renders auction items for two lists that share one layout, chosen by the type passed in. Type 0
 * is treated as the reminder list and any other value as the favorites list; this changes only the
 * confirm dialog's wording and the type handed to the presenter. Each bind sets the name, status
 * text, status-dependent colors, icon and timing line, a price label chosen by bid type and
 * status, a view/apply count line, and a delete icon. Tapping delete opens a confirmation dialog.
 * Its confirm button asks the presenter set through setPresenter to delete the item and then
 * closes the dialog.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.views.CustomTipsDialog;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.model.response.YiQiPaiRemindtListResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiRemindtListPresenter;

import java.util.List;

public class YiQiPaiRemindtAdapter<I> extends QuickRecyclerAdapter<YiQiPaiRemindtListResponse.ItemsDTO> {
    private YiQiPaiRemindtListPresenter mPresenter;
    /**
     * 0 selects the reminder wording and anything else the favorites wording. The value is also
     * passed unchanged to deleteItem.
     */
    private int type;

    public YiQiPaiRemindtAdapter(Context context, int type) {
        super(context, new int[]{R.layout.item_yi_qi_pai_remindt});
        this.type = type;
    }

    public void setPresenter(YiQiPaiRemindtListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder holder, YiQiPaiRemindtListResponse.ItemsDTO item, int position) {
        holder.setText(R.id.tv_address, item.itemName);
        holder.setText(R.id.tv_stutas, getStatus(item.status));
        View viewById = holder.getView(R.id.v_partition_line);
        AppCompatImageView iconSell = holder.getView(R.id.iv_title_icon);

        // The ended icon is set first as the default, so status 5 and any unlisted status keep it,
        // and a recycled row never shows a previous row's icon.
        iconSell.setBackgroundResource(R.drawable.ic_has_ended);
        //竞拍中
        if (item.status == 3) {
            //结束时间
            holder.setText(R.id.tv_title_time, "预计" + CommonUtil.formatDateToDay(item.endTime) + "结束");
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#f24040"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#f24040"));
            //分割线颜色
            viewById.setBackgroundColor(Color.parseColor("#f24040"));
            //价格
            holder.setTextColor(R.id.tv_price, Color.parseColor("#f24040"));
            iconSell.setBackgroundResource(R.drawable.ic_in_auction);
        } else if (item.status == 4) {
            holder.setText(R.id.tv_title_time, CommonUtil.formatDateToDay(item.startTime) + "开拍");
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#0FACAA"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#0FACAA"));
            viewById.setBackgroundColor(Color.parseColor("#0FACAA"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#0FACAA"));
            iconSell.setBackgroundResource(R.drawable.ic_begin_in_aminute);
        } else if (item.status == 5) {
            holder.setText(R.id.tv_title_time, CommonUtil.formatDateToDay(item.endTime) + "中止");
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            viewById.setBackgroundColor(Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#333333"));
        } else {
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            viewById.setBackgroundColor(Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#333333"));
            holder.setText(R.id.tv_title_time, CommonUtil.formatDateToDay(item.endTime) + "结束");
        }
        // The link field only decides whether the row is clickable, and the detail screen is
        // opened with itemId. Rows without a link clear both the listener and the clickable flag,
        // so a recycled row does not keep an earlier row's handler.
        if (!TextUtils.isEmpty(item.link)) {
            holder.itemView.setOnClickListener(v -> {
                AuctionDetailActivity.startActivity(mContext, item.itemId + "");
            });
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
        ImageHelper.loadImage(mContext, item.itemPic, (ImageView) holder.getView(R.id.iv_icon), R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(5));
        AppCompatTextView price = holder.getView(R.id.tv_price);
        // bidType 0 shows the starting price before the auction opens (status 4) and the current
        // price otherwise. Any other bidType shows currentCost under a different label. For
        // example, bidType 0, status 3 and currentCost 1200 give "当前价 ¥1200".
        if (item.bidType == 0) {
            if (item.status == 4) {
                price.setText(handleStyle(mContext, "起拍价", " ¥" + item.startingPrice));
            } else {
                price.setText(handleStyle(mContext, "当前价", " ¥" + item.currentCost));
            }
        } else {
            price.setText(handleStyle(mContext, "变卖价", " ¥" + item.currentCost));
        }
        // Only bidType 1 prefixes the title with the sell-off icon, which replaces the plain name
        // set at the start of the bind.
        if (item.bidType == 1) {
            titleIcon(mContext, holder.itemView.findViewById(R.id.tv_address), item.itemName, R.drawable.icon_yiqipai_sell_off);
        }

        AppCompatImageView deleteIcon = holder.getView(R.id.iv_delete_icon);
        //报名和围观
        if (item.applyNum > 0 && item.viewNum > 0) {
            holder.setText(R.id.tv_apply_num, item.viewNum + "次围观 ｜ " + item.applyNum + "人报名");
        } else if (item.applyNum > 0 && item.viewNum <= 0) {
            holder.setText(R.id.tv_apply_num, item.applyNum + "人报名");
        } else if (item.viewNum > 0 && item.applyNum <= 0) {
            holder.setText(R.id.tv_apply_num, item.viewNum + "次围观");
        } else {
            holder.setText(R.id.tv_apply_num, "0次围观 ｜ 0人报名");
        }

        deleteIcon.setOnClickListener(v -> shwoDialog(item));
    }


    //变卖
    public void titleIcon(Context context, TextView textView, String tittle, int resId) {

        // An empty or null title clears the text without adding the icon.
        if (TextUtils.isEmpty(tittle)) {
            textView.setText("");
            return;
        }
        // The title gets two leading spaces. The image span replaces the first character, and the
        // second stays as a gap between icon and title. The bounds use the drawable's intrinsic
        // size, so it draws at its natural size.
        SpannableString spannableString = new SpannableString("  " + tittle);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public void shwoDialog(YiQiPaiRemindtListResponse.ItemsDTO item) {
        CustomTipsDialog orderStatusTipsDialog = new CustomTipsDialog(mContext, R.layout.dialog_tisp);
        //title
        if (type == 0) {
            ((AppCompatTextView) (orderStatusTipsDialog.getView(R.id.tv_title))).setText("确定取消该标的提醒吗？");
        } else {
            ((AppCompatTextView) (orderStatusTipsDialog.getView(R.id.tv_title))).setText("确定取消该标的收藏吗？");
        }
        ((AppCompatTextView) (orderStatusTipsDialog.getView(R.id.tv_right))).setText("确定");
        ((AppCompatTextView) (orderStatusTipsDialog.getView(R.id.tv_left))).setText("稍后");
        //联系方式
        orderStatusTipsDialog.getView(R.id.tv_content).setVisibility(View.GONE);
        // Hides the content text and the sms section of the shared dialog layout.
        orderStatusTipsDialog.getView(R.id.fl_sms).setVisibility(View.GONE);

        ((AppCompatTextView) (orderStatusTipsDialog.getView(R.id.tv_right))).setTextColor(Color.parseColor("#0FACAA"));
        // Confirm deletes only if a presenter has been set, but it closes the dialog either way.
        orderStatusTipsDialog.setONclickListener(R.id.tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.deleteItem(item.itemId, type);
                }
                orderStatusTipsDialog.dismiss();
            }
        });

        orderStatusTipsDialog.setONclickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusTipsDialog.dismiss();
            }
        });
        orderStatusTipsDialog.show();
    }

    private SpannableStringBuilder handleStyle(Context mContext, String tittle, String price) {
        // Builds the label followed by the price, with the label at 12dp and the price at 16dp
        // bold. For "起拍价" and " ¥500", the first 3 characters are small and characters 3 to 8 are
        // large and bold.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tittle + price);
        AbsoluteSizeSpan textSizeSpanTittle = new AbsoluteSizeSpan(CommonUtil.dip2px(mContext, 12));
        spannableBuilder.setSpan(textSizeSpanTittle,
                0, tittle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan textSizeSpanPrice = new AbsoluteSizeSpan(CommonUtil.dip2px(mContext, 16));
        spannableBuilder.setSpan(textSizeSpanPrice,
                tittle.length(), (tittle + price).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableBuilder.setSpan(styleSpan, tittle.length(), (tittle + price).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableBuilder;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    public List<YiQiPaiRemindtListResponse.ItemsDTO> getListData() {
        return mData;
    }

    private String getStatus(int status) {
        // Any status not listed, such as 6, falls back to "已结束".
        String statusStr = "已结束";
        switch (status) {
            //-2 已撤回
            case -2:
                statusStr = "已撤回";
                break;
            //3竞拍中4即将开拍
            case 3:
                statusStr = "竞价中";
                break;
            case 4:
                statusStr = "即将开拍";
                break;
            //5已中止
            case 5:
                statusStr = "已中止";
                break;
            default:
                break;
        }
        return statusStr;
    }
}
