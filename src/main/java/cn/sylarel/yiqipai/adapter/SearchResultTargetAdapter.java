/*
 * Binds auction search results. Each row shows a rounded picture, a title prefixed with up to two
 * icons, feature tags in a flow layout, view and sign-up counts, and a status badge with time and
 * price. convert drives each row and calls titleIcon for the title, setViewAndApplyNumb for the
 * counts and setStatus for the badge, and setStatus uses setTextStyle to size the price text. The
 * tag list mLikeTags is a single field reused by every bind and cleared at the start of each one.
 * A row click opens the detail screen for that item's id.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerHeadFootAdapter;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.widgets.searchtab.SearchFlowLayout;
import cn.sylarel.lib.base.widgets.searchtab.TagAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.model.result.AuctionTargetResult;
import cn.sylarel.yiqipai.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 搜索结果
 * @Package cn.sylarel.yiqipai.adapter
 */
public class SearchResultTargetAdapter extends QuickRecyclerHeadFootAdapter<AuctionTargetResult.AuctionTarget> {

    /**
     * Rebuilt on every convert call and handed to the TagAdapter of the row being bound.
     */
    private final List<String> mLikeTags = new ArrayList<>();
    public SearchResultTargetAdapter(Context context) {
        super(context, R.layout.item_search_result_target);
    }

    public List<AuctionTargetResult.AuctionTarget> getListData() {
        return mData;
    }

    @Override
    protected void convert(BaseViewHolder holder, AuctionTargetResult.AuctionTarget data, int position) {
        // A null item leaves the recycled row's views as they were.
        if (data == null) {
            return;
        }

        ImageView target = holder.getView(R.id.iv_target_pic);
        GlideUtils.loadRoundCornerImage(mContext, data.getItemPic(), target, 4);
        SearchFlowLayout mFlConsults = holder.itemView.findViewById(R.id.sfl_featured);
        TextView targetName = holder.getView(R.id.tv_target_name);
        // A recommend value other than "0" adds the top icon, and bid type "1" adds the second
        // icon. When both hold, both icons appear in that order; when neither holds, the plain
        // name is shown.
        if (!"0".equals(data.getRecommend())
                && "1".equals(data.getBidType())) {
            titleIcon(mContext, targetName, data.getItemName(), R.drawable.icon_yiqipai_set_top, R.drawable.icon_yiqipai_sell_off);
        } else if (!"0".equals(data.getRecommend())) {
            titleIcon(mContext, targetName, data.getItemName(), R.drawable.icon_yiqipai_set_top);
        } else if ("1".equals(data.getBidType())) {
            titleIcon(mContext, targetName, data.getItemName(), R.drawable.icon_yiqipai_sell_off);
        } else {
            targetName.setText(data.getItemName());
        }
        // Any failure while building tags, such as a null tag string or a non-numeric entry that
        // Integer.valueOf rejects, falls into the catch and hides the tag area.
        try {
            mLikeTags.clear();
            // An empty tag string hides the area with INVISIBLE, so the row keeps its height.
            if (data.getFeatureTags().equals("")) {
                mFlConsults.setVisibility(View.INVISIBLE);
            } else {
                mFlConsults.setVisibility(View.VISIBLE);
                String[] tags = data.getFeatureTags().split(",");
                // Each comma-separated code is mapped to a label. Only codes 1, 2 and 4 have
                // labels and other codes are skipped, so "1,3,4" yields two tags.
                for (int j = 0; j < tags.length; j++) {
                    int anInt = Integer.valueOf(tags[j]);
                    if (anInt == 1) {
                        mLikeTags.add("限时捡漏");
                    } else if (anInt == 2) {
                        mLikeTags.add("投资推荐");
                    } else if (anInt == 4) {
                        mLikeTags.add("绝佳地段");
                    }
                }
                // The tag click callback is empty, so tapping a tag does nothing.
                TagAdapter feaTagAdapter = new TagAdapter((parent, position2) -> {
                });
                feaTagAdapter.setNewData(mLikeTags);
                mFlConsults.setAdapter(feaTagAdapter);
                if (tags.length > 0) {
                    mFlConsults.setVisibility(View.VISIBLE);
                } else {
                    mFlConsults.setVisibility(View.INVISIBLE);
                }

            }

        } catch (Exception e) {
            mFlConsults.setVisibility(View.INVISIBLE);
        }
        // For example, a view count of "12" and an apply count of "3" give "12次围观 | 3人报名".
        holder.setText(R.id.tv_target_info, setViewAndApplyNumb(data.getViewNum(), data.getApplyNum()));
        setStatus(holder, data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuctionDetailActivity.startActivity(mContext,data.getItemId());
            }
        });
    }

    /**
     * 拼标题+icon
     *
     * @param context
     * @param textView
     */
    public void titleIcon(Context context, TextView textView, String content, int... iconRes) {
        // An empty or null title clears the text, and no icons are drawn.
        if (TextUtils.isEmpty(content)){
            textView.setText("");
            return;
        }
        // The two leading spaces are placeholders that the image spans replace: icon i covers
        // character i, so the prefix has room for two icons before the title.
        SpannableString spannableString = new SpannableString("  " + content);
        for (int i = 0; i < iconRes.length; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, iconRes[i]);
            // Icons after the first start 6px in from their left edge, which spaces them from the
            // icon before; otherwise each drawable keeps its intrinsic size.
            drawable.setBounds(i == 0 ? 0 : 6, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imgSpan = new VerticalImageSpan(drawable);
            spannableString.setSpan(imgSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }

    /**
     * Builds prefix plus suffix, drawing the prefix at 12dp and the suffix at 16dp in bold. The
     * sizes go through dip2px because AbsoluteSizeSpan takes pixels here. For example, "起拍价 ￥"
     * plus "1200" makes the first five characters small and "1200" large and bold.
     */
    private SpannableStringBuilder setTextStyle(Context context, String prefixStr, String suffixStr) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefixStr + suffixStr);
        AbsoluteSizeSpan sizeSpanSuffix = new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12));//设置字号
        AbsoluteSizeSpan sizeSpanPrefix = new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16));//设置字号
        spannableStringBuilder.setSpan(sizeSpanSuffix, 0, prefixStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(sizeSpanPrefix, prefixStr.length(), (prefixStr + suffixStr).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        spannableStringBuilder.setSpan(style, prefixStr.length(), (prefixStr + suffixStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Returns "N次围观 | M人报名". Both numbers are parsed before anything is appended, so if either is
     * null or non-numeric the result is an empty string and the info line is blank.
     */
    private String setViewAndApplyNumb(String viewNum, String applyNum) {
        int vewNum;
        int appNum;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            vewNum = Integer.parseInt(viewNum);
            appNum = Integer.parseInt(applyNum);
            stringBuilder.append(vewNum + "次围观");
            stringBuilder.append(" | ");
            stringBuilder.append(appNum + "人报名");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Picks the badge background, label, time text, price colour and price from the status code.
     * "4", "3", "2" and "5" each have their own branch, and any other value, including null, falls
     * to the last one.
     */
    private void setStatus(BaseViewHolder holder, AuctionTargetResult.AuctionTarget data) {
        String status = data.getStatus();
        String bidType = data.getBidType();

        String startingPrice = data.getStartingPrice();
        TextView targetStatus = holder.getView(R.id.tv_target_status);
        TextView targetTime = holder.getView(R.id.tv_target_time);
        TextView targetPrice = holder.getView(R.id.tv_target_price);
        // Only status "4" shows the starting price, with a prefix that depends on bid type "1";
        // every other branch shows the current cost.
        if ("4".equals(status)) {
            targetStatus.setBackground(mContext.getDrawable(R.drawable.background_green_jcapsule));
            targetStatus.setText("即将开拍");
            targetTime.setText(data.getStartTime() + "开拍");
            targetPrice.setTextColor(Color.parseColor("#2BC3C1"));
            if("1".equals(bidType)){
                targetPrice.setText(setTextStyle(mContext, "变卖价 ￥", startingPrice));
            }else{
                targetPrice.setText(setTextStyle(mContext, "起拍价 ￥", startingPrice));
            }
        } else if ("3".equals(status)) {
            targetStatus.setBackground(mContext.getDrawable(R.drawable.background_red_jcapsule));
            targetStatus.setText("拍卖中");
            targetTime.setText("预计" + data.getEndTime() + "结束");
            targetPrice.setTextColor(Color.parseColor("#F24040"));
            targetPrice.setText(setTextStyle(mContext, "当前价 ￥", data.getCurrentCost()));
        } else if ("2".equals(status)) {
            targetStatus.setBackground(mContext.getDrawable(R.drawable.background_gray_jcapsule));
            targetStatus.setText("已过期");
            targetTime.setText(data.getEndTime() + "结束");
            targetPrice.setTextColor(Color.parseColor("#979797"));
            targetPrice.setText(setTextStyle(mContext, "当前价 ￥", data.getCurrentCost()));
        } else if ("5".equals(status)) {
            targetStatus.setBackground(mContext.getDrawable(R.drawable.background_gray_jcapsule));
            targetStatus.setText("已中止");
            targetTime.setText(data.getEndTime() + "中止");
            targetPrice.setTextColor(Color.parseColor("#979797"));
            targetPrice.setText(setTextStyle(mContext, "当前价 ￥", data.getCurrentCost()));
        } else {
            targetStatus.setBackground(mContext.getDrawable(R.drawable.background_gray_jcapsule));
            targetStatus.setText("已结束");
            targetTime.setText(data.getEndTime() + "结束");
            targetPrice.setTextColor(Color.parseColor("#979797"));
            targetPrice.setText(setTextStyle(mContext, "当前价 ￥", data.getCurrentCost()));
        }
    }
}
