/*
 * Binds one auction entry from a YiQiPaiRecommendList into a card inflated from
 * item_auction_goods. The card shows a picture, a status badge, the name with a deal-type icon, a
 * price line in two text sizes, a date line, and a tap that opens the entry's link through
 * Routers. Every constructor inflates the layout and caches the child views first, so setGoodsInfo
 * can be called afterwards and again when the card is reused for another item. setGoodsInfo drives
 * the rest: getStatus picks the badge text and background, titleIcon puts an icon before the name,
 * and handleStyle sizes the price label and amount separately.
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
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.widgets.AutoImageView;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;

import java.util.ArrayList;
import java.util.List;

public class YiQiPaiGoodsCardView<T> extends LinearLayout {

    private LinearLayout rlLayout;
    private AutoImageView ivPicImage;
    private TextView tvStatus;
    private TextView tvGoods;
    private TextView tvPrice;
    private TextView tvTime;
    /**
     * The Context passed to the constructor. It is used later for image loading, drawables, dip
     * conversion and routing.
     */
    private Context mContext;

    public YiQiPaiGoodsCardView(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public YiQiPaiGoodsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    public YiQiPaiGoodsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(mContext);
    }

    private void initView(Context mContext) {
        // Because attachToRoot is true, the inflated views become children of this card and the
        // returned view is the card itself, so the lookups below search this card.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_auction_goods, this, true);
        rlLayout = (LinearLayout) view.findViewById(R.id.rl_layout);
        ivPicImage = (AutoImageView) view.findViewById(R.id.pic_small);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvGoods = (TextView) view.findViewById(R.id.tv_goods);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
    }

    public void setGoodsInfo(final YiQiPaiRecommendList item) {
        // When itemPic is empty no load is started and the image view is cleared.
        if (!TextUtils.isEmpty(item.itemPic)){
            setImage(ivPicImage, item);
        } else {
            ivPicImage.setImageDrawable(null);
        }
        tvStatus.setText(getStatus(item.status, item, tvStatus));
        tvGoods.setText(item.itemName);
        // Only dealType 0 and 1 get an icon before the name. Any other value keeps the plain name
        // set on the line above.
        if (item.dealType == 0) {
            titleIcon(mContext, tvGoods, item.itemName, R.drawable.icon_yiqipai_transfer);
        } else if (item.dealType == 1) {
            titleIcon(mContext, tvGoods, item.itemName, R.drawable.icon_yiqipai_sublease);
        }
        // This is the default price line: a startingPrice of "1200" gives the label followed by
        // "¥1200". Status 4 replaces it below. The grey colour is reset on every call so a reused
        // card does not keep a previous item's red or teal.
        tvPrice.setText(handleStyle(mContext, "当前价", "¥" + item.startingPrice));
        tvPrice.setTextColor(Color.parseColor("#999999"));
        // The status decides the price colour and the date wording. Status 3 gives red and an
        // expected end date, 4 gives teal with the starting price and a start date, 5 a stopped
        // date, and any other value an end date. Every branch reads endTime.
        if (item.status == 3) {
            tvTime.setText("预计" + CommonUtil.formatDateToDay(item.endTime) + "结束");
            tvPrice.setTextColor(Color.parseColor("#f24040"));
        } else if (item.status == 4) {
            tvPrice.setText(handleStyle(mContext, "起拍价", item.startingPrice));
            tvPrice.setTextColor(Color.parseColor("#0FACAA"));
            tvTime.setText(CommonUtil.formatDateToDay(item.endTime) + "开拍");
        } else if (item.status == 5) {
            tvTime.setText(CommonUtil.formatDateToDay(item.endTime) + "中止");
        } else {
            tvTime.setText(CommonUtil.formatDateToDay(item.endTime) + "结束");
        }
        // The lambda captures this item, so each call rebinds the tap to the newest item's link.
        rlLayout.setOnClickListener(v -> Routers.open(item.link, mContext));
    }

    /**
     * Passes 1, 1, 1 to setAutoViewInfo for any scale and widthList.
     */
    public void setAutoInfo(int scale, int widthList) {
        if (ivPicImage != null) {
            List<Integer> heightList = new ArrayList<Integer>(1);
            if (scale == 1 && widthList == 1) {
                ivPicImage.setAutoViewInfo(1, 1, 1);
            } else {
                ivPicImage.setAutoViewInfo(1, 1, 1);
            }

        }
    }

    /**
     * Returns str1 + str2 with str1 at 12dp and str2 at 16dp, both converted to pixels by
     * CommonUtil.dip2px. For "当前价" + "¥1200", the small span covers indices 0 to 3 and the large
     * span covers 3 to 8.
     */
    private SpannableStringBuilder handleStyle(Context context, String str1, String str2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str1 + str2);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12)), 0, str1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16)),
                str1.length(), (str1 + str2).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Prefixes two spaces to the title, then places the drawable over the first space with a
     * VerticalImageSpan; the second space is the gap before the text. The drawable is given its
     * intrinsic size as bounds, because an image span draws nothing without bounds. A null or
     * empty title clears the view and adds no icon.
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
     * Loads item.itemPic into the given view through ImageHelper. The caller has already checked
     * that the address is not empty.
     */
    public void setImage(AutoImageView autoImageView, YiQiPaiRecommendList item) {
        ImageHelper.loadImageNoOptions(mContext, item.itemPic).into(autoImageView);
    }

    /**
     * Sets the badge to grey first so a reused card does not keep red or green from an earlier
     * item, then maps status 0 to 9 to its label. Only 3 (red) and 4 (green) change the
     * background. Codes outside 0 to 9 give an empty label on grey.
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
