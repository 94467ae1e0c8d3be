/*
 * Binds a mixed home feed inside a vlayout list, where each item's type selects one of three row
 * forms. Type 0 is an auction item with status label, tags, price and time text. Type 1 is an
 * image banner. Any other type is a notice showing the organisation name. Row heights are derived
 * from the screen width and cached per position in map until replaceData resets it. Taps go to
 * analytics and then either open the auction detail screen or route to a link.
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
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.widgets.RoundCornerImageView;
import cn.sylarel.lib.base.widgets.searchtab.SearchFlowLayout;
import cn.sylarel.lib.base.widgets.searchtab.TagAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;
import cn.sylarel.yiqipai.widget.MyBannerLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionGoodsAdapter extends SubAdapter {
    Context mContext;
    /**
     * This list drives getItemCount, and every method that mutates it calls a notify method.
     */
    ArrayList<YiQiPaiRecommendList> list = new ArrayList<>();
    /**
     * Caches row heights by adapter position. replaceData empties it, so a position keeps its
     * height only while it holds the same item.
     */
    Map<Integer, Integer> map = new HashMap<>();
    /**
     * Shared scratch list, cleared at the start of each type-0 bind before that item's tags are
     * collected.
     */
    private final List<String> mLikeTags = new ArrayList<>();
    final int CLEARANCE = 20;

    public AuctionGoodsAdapter(Context context, LayoutHelper layoutHelper, int count) {
        this(context, layoutHelper, count, null);
    }

    public void addData(List<YiQiPaiRecommendList> list) {
        // Appends and notifies only the new range: with 10 rows and 5 new items, insertion starts
        // at 10 with count 5. When the list is empty nothing is added, so the first page has to
        // arrive through replaceData.
        if (this.list != null && this.list.size() > 0) {
            int start = this.list.size();
            this.list.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void replaceData(List<YiQiPaiRecommendList> list) {
        // Cached heights are keyed by position, and positions now belong to new items, so the
        // cache is cleared before the list is swapped.
        map.clear();
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // The height cache is kept here, so rows later bound at the same positions reuse the
        // stored heights until replaceData clears them.
        this.list.clear();
        notifyDataSetChanged();
    }

    public AuctionGoodsAdapter(Context context, LayoutHelper layoutHelper, int count, VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, layoutHelper, count, layoutParams);
        this.mContext = context;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Holders are recycled across item types, so each branch below sets the visibility of both
        // the banner and the product container.
        super.onBindViewHolder(holder, position);
        YiQiPaiRecommendList item = list.get(position);
        RoundCornerImageView pic_small = holder.itemView.findViewById(R.id.pic_small);
        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        SearchFlowLayout tagview_history = holder.itemView.findViewById(R.id.tagview_history);
        MyBannerLayout advertisement_bg = holder.itemView.findViewById(R.id.advertisement_bg);
        LinearLayout product_bg = holder.itemView.findViewById(R.id.product_bg);
        if (item.type == 0) {
            ViewGroup.LayoutParams params = pic_small.getLayoutParams();
            int height;
            if (map.get(position) == null) {
                // Height is half the screen width minus 20dp; the trailing *1/1 leaves it
                // unchanged. For example, a 1080px screen where 20dp is 60px gives 540 - 60 = 480.
                height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dpToPx(mContext, 20f)) * 1 / 1;
                map.put(position, height);
            } else {
                height = map.get(position);
            }
            advertisement_bg.setVisibility(View.GONE);
            product_bg.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            params.height = height;
            pic_small.setLayoutParams(params);
            getTextView(holder, R.id.tv_status).setVisibility(View.VISIBLE);
            getTextView(holder, R.id.tv_status).setText(getStatus(item.status, holder, item));
            getTextView(holder, R.id.tv_goods).setText(item.itemName);
            if (item.bidType == 0) {
                if (item.dealType == 0) {
                    titleIcon(mContext, getTextView(holder, R.id.tv_goods), item.itemName, R.drawable.icon_yiqipai_transfer);
                } else if (item.dealType == 1) {
                    titleIcon(mContext, getTextView(holder, R.id.tv_goods), item.itemName, R.drawable.icon_yiqipai_sublease);
                }
            } else {
                titleIcon(mContext, getTextView(holder, R.id.tv_goods), item.itemName, R.drawable.icon_yiqipai_sell_off);
            }
            // A null featureTags fails at equals and a non-numeric piece fails in Integer.valueOf;
            // either exception lands in the catch, which hides the tag row.
            try {
                mLikeTags.clear();
                if (item.featureTags.equals("") && "0".equals(item.recommend)) {
                    // INVISIBLE rather than GONE keeps the tag row's space, so rows with and
                    // without tags keep the same layout.
                    tagview_history.setVisibility(View.INVISIBLE);
                } else {
                    tagview_history.setVisibility(View.VISIBLE);
                    if (!"0".equals(item.recommend))
                        mLikeTags.add("推荐");
                    if (!"".equals(item.featureTags)) {
                        // Codes are comma-separated; for example "1,4" adds two tags, and codes
                        // other than 1, 2 and 4 add nothing. A recommend value other than "0" puts
                        // its tag first.
                        String[] strings = item.featureTags.split(",");
                        for (int i = 0; i < strings.length; i++) {
                            int featureTags = Integer.valueOf(strings[i]);
                            if (featureTags == 1) {
                                mLikeTags.add("限时捡漏");
                            } else if (featureTags == 2) {
                                mLikeTags.add("投资推荐");
                            } else if (featureTags == 4) {
                                mLikeTags.add("绝佳地段");
                            }
                        }
                    }
                    TagAdapter tagAdapter = new TagAdapter((tag, tagPosition) -> {});
                    tagAdapter.setNewData(mLikeTags);

                    tagview_history.setAdapter(tagAdapter);

                    // Non-empty featureTags can still yield no tags (for example "3"), so the
                    // visibility is decided again from the collected list.
                    if (mLikeTags.size() > 0) {
                        tagview_history.setVisibility(View.VISIBLE);
                    } else {
                        tagview_history.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                tagview_history.setVisibility(View.INVISIBLE);
            }
            // The current price in grey is the default. Status 3 recolours it red and status 4
            // replaces it with a starting-price line; status 5 and the rest keep the default.
            getTextView(holder, R.id.tv_price).setText(handleStyle(mContext, "当前价", " ¥" + item.currentCost));
            getTextView(holder, R.id.tv_price).setTextColor(Color.parseColor("#999999"));

            if (item.status == 3) {//竞价中
                getTextView(holder, R.id.tv_price).setText(handleStyle(mContext, "当前价", " ¥" + item.currentCost));
                getTextView(holder, R.id.tv_time).setText("预计" + CommonUtil.formatDateToDay(item.closingTime) + "结束");
                getTextView(holder, R.id.tv_price).setTextColor(Color.parseColor("#f24040"));
            } else if (item.status == 4) {
                // bidType 1 labels the starting price with one prefix and any other bidType with
                // another; both lines use startingPrice and green.
                if (item.bidType == 1) {
                    getTextView(holder, R.id.tv_price).setText(handleStyle(mContext, "变卖价", " ¥" + item.startingPrice));
                } else {
                    getTextView(holder, R.id.tv_price).setText(handleStyle(mContext, "起拍价", " ¥" + item.startingPrice));
                }
                getTextView(holder, R.id.tv_price).setTextColor(Color.parseColor("#0FACAA"));
                getTextView(holder, R.id.tv_time).setText(CommonUtil.formatDateToDay(item.startTime) + "开拍");
            } else if (item.status == 5) {
                getTextView(holder, R.id.tv_time).setText(CommonUtil.formatDateToDay(item.endTime) + "中止");
            } else {
                // Statuses without a time line get empty text rather than a hidden view, so the
                // row keeps its height.
                getTextView(holder, R.id.tv_time).setText("");
                getTextView(holder, R.id.tv_time).setTextColor(Color.parseColor("#999999"));
            }
        } else if (item.type == 1) {
            ViewGroup.LayoutParams params = advertisement_bg.getLayoutParams();
            advertisement_bg.setVisibility(View.VISIBLE);
            product_bg.setVisibility(View.GONE);
            int height;
            if (map.get(position) == null) {
                height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dpToPx(mContext, 20f));
                // The banner height is the column width divided by the banner ratio: 480 /
                // 0.66346157 ≈ 723.48, cast down to 723. The same ratio goes to setAspectRatio
                // below.
                height = (int) (height / 0.66346157f);
                map.put(position, height);
            } else {
                height = map.get(position);
            }
            params.height = height;
            advertisement_bg.setLayoutParams(params);
            if (item.advInfo.size()>0){
                // One URL per advInfo entry, in order, so the click position used below indexes
                // straight back into advInfo.
                ArrayList<String> list = new ArrayList<>();
                for (int i=0 ; i<item.advInfo.size() ; i ++){
                    list.add(item.advInfo.get(i).pic);
                }
                advertisement_bg.setOnBannerItemClickListener(new MyBannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int mPosition) {
                        Map<String, String> selMap = new HashMap<>();
                        // Logs the clicked entry's id and areaId before routing to that entry's
                        // url.
                        selMap.put("id", String.valueOf(item.advInfo.get(mPosition).id));
                        selMap.put("areaId", String.valueOf(item.advInfo.get(mPosition).areaId));
                        AnalyticsManager.onEvent(mContext, "YQP_home_flowBanner", selMap);
                        Routers.open(item.advInfo.get(mPosition).url, mContext);
                    }
                });
                advertisement_bg.setAspectRatio(0.66346157f);
                advertisement_bg.setViewUrls(list);
            }
        } else {
            // Every type other than 0 and 1 is treated as a notice: the status and time views are
            // hidden, and the price line shows orgName in grey.
            advertisement_bg.setVisibility(View.GONE);
            product_bg.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.GONE);
            getTextView(holder, R.id.tv_status).setVisibility(View.GONE);
            titleIcon(mContext, getTextView(holder, R.id.tv_goods), item.itemName, R.drawable.ic_yiqipai_notice);
            getTextView(holder, R.id.tv_price).setText(item.orgName);
            getTextView(holder, R.id.tv_price).setTextColor(Color.parseColor("#999999"));
            ViewGroup.LayoutParams params = pic_small.getLayoutParams();
            int height;
            // Uses the same height rule as type 0, so notice and auction images line up in the
            // columns.
            if (map.get(position) == null) {
                if (map.get(position) == null) {
                    height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dpToPx(mContext, 20f)) * 1 / 1;
                    map.put(position, height);
                } else {
                    height = map.get(position);
                }
            } else {
                height = map.get(position);
            }
            params.height = height;
            pic_small.setLayoutParams(params);
        }

        // Banner rows get neither a row click nor the item picture, because the banner handles its
        // own clicks and images.
        if (item.type!=1) {
            holder.itemView.setOnClickListener(v -> {
                // Type 0 opens the auction detail screen by itemId, while notices open item.link
                // through Routers; each path logs its own analytics event with the id first.
                if (item.type == 0) {
                    Map<String, String> selMap = new HashMap<>();
                    selMap.put("id", String.valueOf(item.itemId));
                    AnalyticsManager.onEvent(mContext, "YQP_home_flowSubject", selMap);
                    AuctionDetailActivity.startActivity(mContext, String.valueOf(item.itemId));
                } else {
                    Map<String, String> selMap = new HashMap<>();
                    selMap.put("id", String.valueOf(item.itemId));
                    AnalyticsManager.onEvent(mContext, "YQP_home_flowNotice", selMap);
                    Routers.open(item.link, mContext);
                }
            });
            ImageHelper.asBitmap(mContext, item.itemPic).into(pic_small);
        }
    }

    /**
     * Label and price share one builder: the label is 12dp and the price is 16dp bold. For "当前价" +
     * " ¥100", the label spans 0–3 and the price spans 3–8.
     */
    private SpannableStringBuilder handleStyle(Context context, String nameString, String priceString) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(nameString + priceString);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12f)), 0, nameString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16f)), nameString.length(), (nameString + priceString).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), nameString.length(), (nameString + priceString).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;

    }

    /**
     * 获取TextView
     */
    public TextView getTextView(MainViewHolder mainViewHolder, int resId) {
        return mainViewHolder.itemView.findViewById(resId);
    }


    public void titleIcon(Context mActivity, TextView childAt, String name, int resid) {
        // An empty or null name clears the text without an icon, so a recycled row doesn't keep an
        // old title.
        if (TextUtils.isEmpty(name)) {
            childAt.setText("");
            return;
        }
        // The first of the two spaces is replaced by the icon span over range 0–1; the second
        // stays as the gap between icon and name.
        String empty = "  ";
        String tempStr = empty + name;
        SpannableString spannableString = new SpannableString(tempStr);
        Drawable d = ContextCompat.getDrawable(mActivity, resid);
        // The bounds must be set before the drawable is used in a span; here they are its
        // intrinsic size.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        spannableString.setSpan(
                new VerticalImageSpan(d),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        childAt.setText(spannableString);
    }

    public String getStatus(int status, MainViewHolder holder, YiQiPaiRecommendList entityListBean) {
        TextView textView = holder.itemView.findViewById(R.id.tv_status);
        // Besides returning the label, this sets the status view's background: grey by default,
        // red for status 3 and green for status 4. An unknown status returns an empty label on
        // grey.
        textView.setBackgroundResource(R.drawable.icon_status_lable_grey);
        String statusText;
        switch (status) {
            case 0:
                statusText = "草稿";
                break;
            case 1:
                statusText = "待发布";
                break;
            case 2:
                statusText = "已过期";
                break;
            case 3:
                textView.setBackgroundResource(R.drawable.icon_status_lable_red);
                statusText = "竞价中";
                break;
            case 4:
                textView.setBackgroundResource(R.drawable.icon_status_lable_green);
                statusText = "即将开始";
                break;
            case 5:
                statusText = "已中止";
                break;
            case 6:
                statusText = "已结束流拍";
                break;
            case 7:
                statusText = "已结束待确认";
                break;
            case 8:
                statusText = "已结束已履行";
                break;
            case 9:
                statusText = "已结束未履行";
                break;
            default:
                statusText = "";
                break;
        }
        return statusText;


    }


    @Override
    public int getItemCount() {
        // The row count follows the list, not the count passed to the constructor.
        return list.size();
    }
}
