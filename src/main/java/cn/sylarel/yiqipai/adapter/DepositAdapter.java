/*
 * Binds deposit rows in a list with header and footer support. itemStatus picks the status label,
 * colours, status icon and time caption, and depositStatus picks the payment label and whether a
 * pay-deposit button appears. That button opens the item's skipLink through Routers, and a row tap
 * opens the bond detail screen for the order number. getStatus and getDepositStatus map numeric
 * codes to labels, and handleStyle builds the two-size price text.
 */
package cn.sylarel.yiqipai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerHeadFootAdapter;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiBondDetailActivity;
import cn.sylarel.yiqipai.model.response.YiQiPaiDepositList;

public class DepositAdapter extends QuickRecyclerHeadFootAdapter<YiQiPaiDepositList> {
    /**
     * Holds the Activity so that Routers.open and YiQiPaiBondDetailActivity.startActivity receive
     * an Activity.
     */
    private Activity mContext;

    public DepositAdapter(Activity context) {
        super(context, R.layout.item_deposit);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, YiQiPaiDepositList item, int position) {
        ImageView icon = helper.getView(R.id.iv_title_icon);
        View v = helper.getView(R.id.v_partition_line);
        // Defaults are reset on every bind because views are reused: the button is hidden and the
        // icon shows "ended". Only the branches below override them.
        helper.setVisible(R.id.tv_ioffer, false);
        helper.setText(R.id.tv_stutas, getStatus(item.itemStatus));
        icon.setBackgroundResource(R.drawable.ic_has_ended);

        // Code 3 is drawn red and code 4 teal; every other code is grey. Only 3 and 4 change the
        // icon away from the ended image.
        if (item.itemStatus == 3) { // 竞价中
            helper.setText(R.id.tv_title_time, "预计" + item.endTime + "结束");
            helper.setTextColor(R.id.tv_title_time, Color.parseColor("#f24040"));
            helper.setTextColor(R.id.tv_stutas, Color.parseColor("#f24040"));
            v.setBackgroundColor(Color.parseColor("#f24040"));
            icon.setBackgroundResource(R.drawable.ic_in_auction);
        } else if (item.itemStatus == 4) { // 即将开拍
            helper.setText(R.id.tv_title_time, item.startTime + "开拍");
            helper.setTextColor(R.id.tv_title_time, Color.parseColor("#0FACAA"));
            helper.setTextColor(R.id.tv_stutas, Color.parseColor("#0FACAA"));
            v.setBackgroundColor(Color.parseColor("#0FACAA"));
            icon.setBackgroundResource(R.drawable.ic_begin_in_aminute);
        } else if (item.itemStatus == 5) { // 已中止
            helper.setText(R.id.tv_title_time, item.endTime + "中止");
            helper.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            v.setBackgroundColor(Color.parseColor("#999999"));
        } else if (item.itemStatus == -2) {// 撤拍
            helper.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_price, Color.parseColor("#333333"));
            v.setBackgroundColor(Color.parseColor("#999999"));
            helper.setText(R.id.tv_title_time, item.endTime + "撤拍");
        } else { // 其他
            helper.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            v.setBackgroundColor(Color.parseColor("#999999"));
            helper.setText(R.id.tv_title_time, item.endTime + "结束");
        }
        // 未支付保证金并且在拍卖中可以出价 （即将开拍、竞价中）
        if ((item.itemStatus == 3 || item.itemStatus == 4) && item.depositStatus == 0) {
            // The click listener is set only here. On other rows the button stays hidden, so a
            // listener left from an earlier binding cannot be tapped.
            helper.setVisible(R.id.tv_ioffer, true);
            helper.setText(R.id.tv_ioffer, "支付保证金");
            helper.setOnClickListener(R.id.tv_ioffer, v1 -> {
                Routers.open(item.skipLink, mContext);
            });
        }
        helper.setText(R.id.tv_address, item.itemTitle);
        TextView price = helper.getView(R.id.tv_price);
        // For an amount of 50, this yields "保证金 ¥50": "保证金" at 12dp, and " ¥50" at 16dp in bold.
        price.setText(handleStyle(mContext, "保证金", " ¥" + item.depositAmount));
        // With an empty itemPic the default image is shown.
        if (!TextUtils.isEmpty(item.itemPic)) {
            ImageHelper.loadImage(mContext, item.itemPic, ((ImageView) helper.getView(R.id.iv_icon)), R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(5f));
        } else {
            ImageView picture = helper.getView(R.id.iv_icon);
            // Clearing first cancels any pending load for this reused ImageView, so a late image
            // from the previous item cannot overwrite the default.
            Glide.with(mContext).clear(picture);
            picture.setImageResource(R.drawable.img_default);
        }
        helper.setText(R.id.tv_pay_status, getDepositStatus(item.depositStatus));
        helper.itemView.setOnClickListener(v1 -> {
            YiQiPaiBondDetailActivity.startActivity(mContext, item.orderNo);
        });
    }

    /**
     * Spans index into the concatenated text. With prefix "保证金" (length 3) and price " ¥50"
     * (length 4), 12dp covers 0–3, and 16dp bold covers 3–7.
     */
    private SpannableStringBuilder handleStyle(Context context, String prefix, String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + price);
        builder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12f)), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16f)), prefix.length(), (prefix + price).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), prefix.length(), (prefix + price).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Any code not listed, for example 6, falls back to "已结束", which matches the grey else branch
     * in convert.
     */
    private String getStatus(int status) {
        String str = "已结束";
        switch (status) {
            case 4:
                str = "即将开拍";
                break;
            case 3:
                str = "竞价中";
                break;
            case 5:
                str = "已中止";
                break;
            case -2:
                str = "已撤拍";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Codes 0–5 map to the same labels, in the same order, as tabs 1–6 of
     * DepositListFragmentAdapter; any other code gives an empty label.
     */
    public String getDepositStatus(int status) {
        String depositStr = "";
        switch (status) {
            case 0:
                depositStr = "未支付";
                break;
            case 1:
                depositStr = "已支付";
                break;
            case 2:
                depositStr = "已返还";
                break;
            case 3:
                depositStr = "待返还";
                break;
            case 4:
                depositStr = "已转货款";
                break;
            case 5:
                depositStr = "逾期扣除";
                break;
            default:
                depositStr = "";
                break;
        }
        return depositStr;
    }
}
