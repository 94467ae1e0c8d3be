/*
 * Binds one announcement entry from a YiQiPaiRecommendList into a card inflated from
 * item_notice_goods. The card shows a rounded picture, a status badge, the name with a fixed
 * notice icon, and the organisation name in the price slot. Every constructor inflates the layout
 * and caches the child views before setNoticeInfo is used. This class attaches no tap handler of
 * its own; callers attach one to the card through setOnClickListener.
 */
package cn.sylarel.yiqipai.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.widgets.RoundCornerImageView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;

public class YiQiPaiNoticeCardView<T> extends LinearLayout {

    private LinearLayout rlLayout;
    private RoundCornerImageView picSmall;
    private TextView tvStatus;
    private TextView tvGoods;
    private TextView tvPrice;
    private TextView tvTime;
    private Context mContext;

    public YiQiPaiNoticeCardView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public YiQiPaiNoticeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    public YiQiPaiNoticeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context mContext) {
        // Because attachToRoot is true, the returned view is this card, so the lookups below
        // search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notice_goods, this, true);
        rlLayout = (LinearLayout) view.findViewById(R.id.rl_layout);
        picSmall = (RoundCornerImageView) view.findViewById(R.id.pic_small);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvGoods = (TextView) view.findViewById(R.id.tv_goods);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
    }

    public void setNoticeInfo(final YiQiPaiRecommendList item) {
        // An empty itemPic starts no load and leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(item.itemPic)) {
            setImage(picSmall, item);
        }
        // getStatus also sets the badge background, so the text and its colour are updated
        // together.
        tvStatus.setText(getStatus(item.status, item, tvStatus));
        tvGoods.setText(item.itemName);
        // The notice icon is used whatever the dealType. A null or empty name clears the text set
        // on the line above.
        titleIcon(mContext, tvGoods, item.itemName, R.drawable.ic_yiqipai_notice);
        // The organisation name goes in the price view, shown in grey.
        tvPrice.setText(item.orgName);
        tvPrice.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Delegates to LinearLayout, so the listener covers the whole card view.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }


    /**
     * Returns str1 followed by str2, sized 12dp and 16dp through CommonUtil.dip2px. A
     * three-character str1 puts the size change at index 3, and the large span runs to the end of
     * the combined text.
     */
    private SpannableStringBuilder handleStyle(Context context, String str1, String str2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str1 + str2);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12)), 0, str1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16)),
                str1.length(), (str1 + str2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Builds two spaces plus the title and draws the intrinsically sized drawable over the first
     * space with a VerticalImageSpan, leaving the second space as a gap. A null or empty title
     * clears the view and adds no icon.
     */
    public void titleIcon(Context context, TextView textView, String cardTitle, int idRes) {
        if (TextUtils.isEmpty(cardTitle)) {
            textView.setText("");
        } else {
            SpannableString spannableString = new SpannableString("  " + cardTitle);
            Drawable d = ContextCompat.getDrawable(context, idRes);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            VerticalImageSpan span = new VerticalImageSpan(d);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * Loads item.itemPic into the rounded view through ImageHelper. setNoticeInfo only calls this
     * for a non-empty address.
     */
    public void setImage(RoundCornerImageView autoImageView, YiQiPaiRecommendList item) {
        ImageHelper.loadImageNoOptions(mContext, item.itemPic).into(autoImageView);
    }

    /**
     * Starts from the grey background so a reused card drops earlier colours, then maps status 0
     * to 9 to a label. Only 3 (red) and 4 (green) change the background, and unknown codes give an
     * empty label.
     */
    public String getStatus(int status, YiQiPaiRecommendList item, TextView statusTV) {
        String typeTitle;
        statusTV.setBackgroundResource(R.drawable.icon_status_lable_grey);
        switch (status) {
            case 0:
                typeTitle = "草稿";
                break;
            case 1:
                typeTitle = "待发布";
                break;
            case 2:
                typeTitle = "已过期";
                break;
            case 3:
                statusTV.setBackgroundResource(R.drawable.icon_status_lable_red);
                typeTitle = "竞价中";
                break;
            case 4:
                statusTV.setBackgroundResource(R.drawable.icon_status_lable_green);
                typeTitle = "即将开始";
                break;
            case 5:
                typeTitle = "已中止";
                break;
            case 6:
                typeTitle = "已结束流拍";
                break;
            case 7:
                typeTitle = "已结束待确认";
                break;
            case 8:
                typeTitle = "已结束已履行";
                break;
            case 9:
                typeTitle = "已结束未履行";
                break;
            default:
                typeTitle = "";
        }
        return typeTitle;
    }

}
