/*
 * Binds auction item cards for a horizontal list and keeps one countdown per card. replaceHotList
 * fills the adapter's list. onBindViewHolder cancels the holder's previous timer and builds the
 * feature tag chips, then splits on status. Status 3 shows the current price and runs a timer
 * whose ticks write the remaining time into tv_status. Every other status goes through getType for
 * its label and button styling, and only counts down while startTime is still ahead. titleIcon
 * puts a drawable before the title, handleStyle sizes the price text, and onViewRecycled cancels
 * the timer of cards that leave the list.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.widgets.RoundCornerImageView;
import cn.sylarel.lib.base.widgets.searchtab.SearchFlowLayout;
import cn.sylarel.lib.base.widgets.searchtab.TagAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.model.event.YiQiPaiRefreshMainEvent;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Card adapter for auction items in the horizontal list. Price label, colours and status text
 * depend on status and bidType. Each bind starts a countdown, when time remains, that posts
 * YiQiPaiRefreshMainEvent when it ends.
 */
public class SubjectMatterItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> hotListInfo = new ArrayList<>();
    /**
     * Scratch list reused by every bind; it is cleared at the start of each tag pass and refilled
     * for the current item.
     */
    private final List<String> mLikeTags = new ArrayList<>();

    public SubjectMatterItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_subject_matter, parent, false);
        return new RlViewHolde(itemView);
    }

    /**
     * Needs a valid drawable id; an empty title only clears the text. For the title "AB" the text
     * becomes "  AB", the image span covers index 0 only, and the second space leaves a gap
     * between the icon and the title.
     */
    public void titleIcon(Context context,TextView tvTitle,String title,int img) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
            return;
        }
        //拿左侧图片
        SpannableString spannableString = new SpannableString( "  "+title);
        Drawable drawableLeft = ContextCompat.getDrawable(context, img);
        // The drawable needs bounds before the span can measure and draw it; the intrinsic size
        // keeps the icon at its natural size.
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        spannableString.setSpan(new VerticalImageSpan(drawableLeft), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YiQiPaiUrgentAuctionItemsResponse.ItemsDTO info = hotListInfo.get(position);
        RlViewHolde rlHolder = (RlViewHolde) holder;
        // Holders are reused across positions, so the previous item's timer is stopped before a
        // new one may start. Otherwise two timers would write into the same row.
        rlHolder.cancelTimer();
        TextView tvPrice = holder.itemView.findViewById(R.id.tv_price);
        SearchFlowLayout searchFlowLayout = holder.itemView.findViewById(R.id.tagview_history);
        TextView tvGoods = holder.itemView.findViewById(R.id.tv_goods);
        tvGoods.setText(info.itemName);
        try {
            mLikeTags.clear();
            // A null featureTags throws here and lands in the catch below, which hides the chips.
            if (info.featureTags.equals("")) {
                searchFlowLayout.setVisibility(View.INVISIBLE);
            } else {
                searchFlowLayout.setVisibility(View.VISIBLE);
                // featureTags is a comma-separated list of numeric codes. "1,4" gives two chips,
                // codes other than 1, 2 and 4 are skipped, and a non-numeric piece throws
                // NumberFormatException, which the catch below handles.
                String[] tags = info.featureTags.split(",");
                for (int i = 0; i < tags.length; i++) {
                    int tag = Integer.valueOf(tags[i]);
                    switch (tag) {
                        case 1:
                            mLikeTags.add("限时捡漏");
                            break;
                        case 2:
                            mLikeTags.add("投资推荐");
                            break;
                        case 4:
                            mLikeTags.add("绝佳地段");
                            break;
                    }
                }
                TagAdapter adapter = new TagAdapter((item, tagPosition) -> {
                });
                adapter.setNewData(mLikeTags);
                searchFlowLayout.setAdapter(adapter);
                // split returns an empty array only for strings made of commas, such as ",", and
                // then the chips are hidden. A list of only unknown codes, such as "3", leaves the
                // layout visible with no chips.
                if (tags.length > 0) {
                    searchFlowLayout.setVisibility(View.VISIBLE);
                } else {
                    searchFlowLayout.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
            searchFlowLayout.setVisibility(View.INVISIBLE);
        }

        // The button starts from the layout's text; getType changes it for status 4.
        TextView tvBuy = holder.itemView.findViewById(R.id.tv_buy);
        // Restoring the text captured at inflation undoes a "去出价" or "去报名" that an earlier bind of
        // this holder left on the button.
        tvBuy.setText(rlHolder.buyText);
        if (3 != info.status) {
            // Default price label; for bidType 1 at status 4, the next lines replace it with
            // "变卖价".
            tvPrice.setText(handleStyle(context, "起拍价", " ¥" + info.currentCost));
            if (info.bidType == 1){
                if (info.status == 4){
                    tvPrice.setText(handleStyle(context, "变卖价", " ¥" + info.currentCost));
                }
                // Replaces the plain name set earlier with the text that has the icon in front.
                titleIcon(context, tvGoods,info.itemName, R.drawable.icon_yiqipai_sell_off);
            }
            TextView tvStatus = holder.itemView.findViewById(R.id.tv_status);
            // Status is never 3 on this path, so getType's case 3 is not reached from here.
            // getType also resets the status and button backgrounds before case 4 applies its
            // green styling.
            tvStatus.setText(getType(info.status, holder, info));
            tvPrice.setTextColor(Color.parseColor("#0FACAA"));
            // Each bind starts its own timer while the start time is ahead, replacing the holder's
            // previous one. When it finishes it posts YiQiPaiRefreshMainEvent.
            long startLeft = CommonUtil.getTimeDifferences(info.startTime);
            // A start time that has already passed creates no timer, so this branch then never
            // posts a refresh for the row.
            if (startLeft > 0) {
                rlHolder.timer = new CountDownTimer(startLeft, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        EventBus.getDefault().post(new YiQiPaiRefreshMainEvent());
                    }
                }.start();
            }
        } else {
            tvPrice.setText(handleStyle(context, "当前价", " ¥" + info.currentCost));
            if (info.bidType == 1){
                titleIcon(context, tvGoods,info.itemName, R.drawable.icon_yiqipai_sell_off);
            }
            // There is no positive-duration check here. A closingTime that has already passed
            // makes CountDownTimer call onFinish at once, which posts the refresh event during the
            // bind.
            rlHolder.timer = new CountDownTimer(CommonUtil.getTimeDifferences(info.closingTime), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The view is looked up through the captured holder on every tick.
                    // cancelTimer, called in the next bind or on recycle, stops it writing into a
                    // row that now shows another item.
                    TextView tvStatus = holder.itemView.findViewById(R.id.tv_status);
                    tvStatus.setText(CommonUtil.times(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    EventBus.getDefault().post(new YiQiPaiRefreshMainEvent());
                }
            }.start();
            TextView tvStatus = holder.itemView.findViewById(R.id.tv_status);
            // Status 3 skips getType, so the orange label and grey button are set directly here.
            // The button text stays as the layout text restored above.
            tvStatus.setBackgroundResource(R.drawable.icon_status_lable_orgen);
            tvBuy.setBackgroundResource(R.drawable.background_yiqipai_button_offer_grey);
            tvPrice.setTextColor(Color.parseColor("#f24040"));
        }
        RoundCornerImageView iv = holder.itemView.findViewById(R.id.pic_small);
        ImageHelper.loadImageNoOptions(context, info.itemPic).into(iv);
        TextView tv = holder.itemView.findViewById(R.id.tv_buy);
        tv.setOnClickListener(v -> {
            AuctionDetailActivity.startActivity(context, String.valueOf(info.itemId));
        });
        // A tap on the card also logs YQP_home_noticeRecommend with the item id, then opens the
        // same detail page as the button.
        holder.itemView.setOnClickListener(v -> {
            Map<String, String> analyticsMap = new HashMap<>();
            analyticsMap.put("id", String.valueOf(info.itemId));
            AnalyticsManager.onEvent(context, "YQP_home_noticeRecommend", analyticsMap);
            AuctionDetailActivity.startActivity(context, String.valueOf(info.itemId));
        });
    }

    /**
     * The label gets 12dp and the price gets 16dp in bold. For "起拍价" and " ¥100", startPrice is 3
     * and endPrice is 8, so characters 0 to 2 are the label and 3 to 7 are the price.
     */
    private SpannableStringBuilder handleStyle(Context context, String value, String priceValue) {
        SpannableStringBuilder parent = new SpannableStringBuilder(value + priceValue);
        int startPrice = value.length();
        int endPrice = (value + priceValue).length();
        parent.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12)), 0, startPrice, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        parent.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16)), startPrice, endPrice, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        parent.setSpan(new StyleSpan(Typeface.BOLD), startPrice, endPrice, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return parent;
    }

    @Override
    public int getItemCount() {
        return hotListInfo.size();
    }

    public void replaceHotList(List<YiQiPaiUrgentAuctionItemsResponse.ItemsDTO> datas) {
        hotListInfo.clear();
        // Null or empty input leaves the adapter empty instead of throwing.
        if (datas != null && datas.size() > 0) {
            hotListInfo.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        ((RlViewHolde) holder).cancelTimer();
    }

    public class RlViewHolde extends RecyclerView.ViewHolder {
        /**
         * Each holder has at most one running timer; cancelTimer sets it to null, so a second
         * cancel does nothing.
         */
        private CountDownTimer timer;
        private final CharSequence buyText;
        public RlViewHolde(View itemView) {
            super(itemView);
            // Captured once at inflation, before any bind changes it, so it always holds the
            // layout's own button text.
            buyText = ((TextView) itemView.findViewById(R.id.tv_buy)).getText();
        }

        private void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Besides returning the label, this method styles the row. Both backgrounds are first set to
     * grey so a recycled holder loses the previous status's colours, then cases 3 and 4 recolour
     * and relabel the button. Case 3 returns the remaining time until endTime, and statuses
     * outside 0 to 9 return the empty string.
     */
    public String getType(int status, RecyclerView.ViewHolder holder, YiQiPaiUrgentAuctionItemsResponse.ItemsDTO info) {
        TextView tvStatus = holder.itemView.findViewById(R.id.tv_status);
        tvStatus.setBackgroundResource(R.drawable.icon_status_lable_grey);
        TextView tv = holder.itemView.findViewById(R.id.tv_buy);
        tv.setBackgroundResource(R.drawable.background_yiqipai_button_offer_grey);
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
                tvStatus.setBackgroundResource(R.drawable.icon_status_lable_orgen);
                tv.setText("去出价");
                tv.setBackgroundResource(R.drawable.background_yiqipai_button_offer);
                type = CommonUtil.getTimeDifference(info.endTime);
                break;
            case 4:
                tvStatus.setBackgroundResource(R.drawable.icon_status_lable_green);
                tv.setText("去报名");
                tv.setBackgroundResource(R.drawable.background_yiqipai_button_offer_green);
                type = "即将开拍";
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
