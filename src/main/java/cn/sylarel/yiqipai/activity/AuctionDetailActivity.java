/*
 * Shows the detail screen for one auction item. It loads the item through the presenter on every
 * resume and on pull-to-refresh, caches the returned AuctionDetailResult in a field, and redraws
 * the banner, tags, prices, counters, bid and priority lists, auction info and three content tabs
 * from that cache. The item's status string selects one of the showDetailStatus_* methods, which
 * switch the top time bar and the two bottom action bars; for live or upcoming items they also
 * start a countdown that reloads the detail when it runs out. While bidding is live a WebSocket is
 * opened, the item id is sent once it opens, and a "refresh" message asks the presenter for bid
 * data again, while onRefreshAfterBid merges bid refreshes into the cached result. onStop cancels
 * both timers and closes the socket, and the reload in the next onResume starts them again through
 * the same status methods.
 */
package cn.sylarel.yiqipai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.model.TagType;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.lib.base.widgets.MarqueeTextView;
import cn.sylarel.lib.base.widgets.banner.BannerLayoutManager;
import cn.sylarel.lib.base.widgets.banner.BannerPager;
import cn.sylarel.lib.base.widgets.banner.DetailBannerBean;
import cn.sylarel.lib.base.widgets.banner.IndicatorView;
import cn.sylarel.lib.base.widgets.fab.FloatingUpButton;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.lib.base.widgets.searchtab.SearchFlowLayout;
import cn.sylarel.lib.base.widgets.searchtab.TagTypeAdapter;
import cn.sylarel.merchants.lib.share.ShareBottomDialog;
import cn.sylarel.merchants.lib.share.ShareInfo;
import cn.sylarel.merchants.lib.share.event.ShowLocalPosterDialogEvent;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.DetailBannerAdapter;
import cn.sylarel.yiqipai.adapter.DetailBidRecordAdapter;
import cn.sylarel.yiqipai.adapter.DetailPriorityAdapter;
import cn.sylarel.yiqipai.dialog.DetailBidDialog;
import cn.sylarel.yiqipai.dialog.DetailCustomDialog;
import cn.sylarel.yiqipai.dialog.ShareLocalPosterDialog;
import cn.sylarel.yiqipai.fragment.AuctionDetailFragment;
import cn.sylarel.yiqipai.model.event.DetailBidEvent;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;
import cn.sylarel.yiqipai.model.result.BidRecord;
import cn.sylarel.yiqipai.model.result.BidRefreshResult;
import cn.sylarel.yiqipai.model.result.PreOrderResult;
import cn.sylarel.yiqipai.presenter.AuctionDetailContract;
import cn.sylarel.yiqipai.presenter.AuctionDetailPresenter;
import cn.sylarel.yiqipai.socket.WebSocketClient;
import cn.sylarel.yiqipai.socket.WebSocketMessageEvent;
import cn.sylarel.yiqipai.socket.WebSocketOpenEvent;
import cn.sylarel.yiqipai.utils.TextUtils;
import cn.sylarel.yiqipai.utils.TimeUtils;
import cn.sylarel.yiqipai.wxapi.PopupPaymentDepositHelper;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the contract's view interface: the overridden public callbacks below receive the
 * results of the requests made through mPresenter, and most of them read or update the
 * auctionDetailResult cache.
 */
public class AuctionDetailActivity extends BaseActivity<AuctionDetailPresenter> implements AuctionDetailContract.View {

    private ImageView ivBack;               // 标题 返回
    private ImageView ivShare;              // 标题 分享

    private FloatingUpButton fubTop;        // 顶部 返回
    private NestedScrollView nestedScrollView;  // 详情滚动
    private PullToRefreshLayout pullToRefreshLayout;

    private RelativeLayout rlIndicator;     // 轮播图 指示器
    private BannerPager bannerPager;        // 轮播图
    private IndicatorView bannerIndicatorView;
    private DetailBannerAdapter bannerAdapter;
    /**
     * Set the first time setBannerPager registers its page listener, so reloads do not stack
     * further listeners on bannerPager. That one listener reads bannerIndicatorView and
     * bannerAdapter through these fields, which lets each reload swap in a new indicator and
     * adapter without registering again.
     */
    private boolean bannerPageListenerAdded = false;

    private SearchFlowLayout sflFeatured;   // 标签

    private TextView tvBaseInfoPrice;       // 标价
    private TextView tvPriceCycle;          // 租售周期
    private TextView tvTipsLiupai;          // 流拍文案
    private TextView tvSalesConfirmation;   // 售卖确认书
    private ImageView cbCollect;            // 收藏
    private TextView tvAuctionTitle;        // 活动标题
    private LinearLayout llGetAuction;      // 已经处于中标状态

    private TextView tvBmPeopleNumb;        // 已报名人数
    private TextView tvTxPeopleNumb;        // 已提醒人数
    private TextView tvWgNumb;              // 围观次数
    private LinearLayout llRedTips;         // 软件服务费,佣金
    private TextView tvFwfRedTips;          // 软件服务费
    private View line2;                     // 线2
    private TextView tvYjRedTips;           // 佣金
    private RelativeLayout rlAuctionNumb;   // 我的拍卖号
    private TextView tvMyAuctionNumb;       // 我的拍卖号
    private View line3;                     // 线3
    private View line4;                     // 线4

    // 竞拍记录
    private LinearLayout llRecordContainer;
    // 竞拍记录标签
    private LinearLayout llBuyRecordLabel;
    private TextView tvBuyRecordNumb;
    private RecyclerView rvBuyRecord;
    private DetailBidRecordAdapter bidRecordAdapter;
    // 优先购买权
    private TextView tvPreemptionPeopleNumb;
    private RecyclerView rvPreemptionPeople;
    private DetailPriorityAdapter priorityAdapter;

    private TextView tvAuctionInfo;
    private TextView tvAuctionInfoBzj;
    private TextView tvHowToPay;
    private TextView tvAuctionInfoQpj;
    private TextView tvAuctionInfoJjfd;
    private LinearLayout llPgjBlj;      // 评估价 保留价
    private TextView tvAuctionInfoPgj;
    private TextView tvAuctionInfoBlj;
    private TextView tvAuctionInfoYxgmqr;
    private TextView tvAuctionInfoJjzqLabel;
    private TextView tvAuctionInfoJjzq;
    private TextView tvAuctionInfoYszq;
    private TextView tvAuctionInfoWkzf;
    private ImageView ivAuctionInfoHelp;
    private TextView tvAuctionInfoCjgz;
    private View line5;                 // 线5

    // 拍卖信息 地址
    private LinearLayout llAddressContainer;    // 地址容器
    private TextView tvAuctionInfoDz;            // 地址文本
    private TextView tvHowToMap;

    private TextView tvAuctionInfoCzjg;

    private TextView tvAuctionSteps;    // 竞拍流程
    private TextView tvHotQuestion;     // 热点问题
    private TextView tvHelpBzjgz;
    private TextView tvHelpYsjj;
    private TextView tvHelpDezz;
    private TextView tvHelpJplc;
    private TextView tvHelpRjfwfhyj;
    private TextView tvHelpBlj;
    // Tab组件
    private TabLayout tabLayout;                // Tab栏
    private MyViewHolder mViewHolder;           // Tab填充布局

    private TextView tvTopTimeTips;         // 开拍，结束，中止 时间
    private LinearLayout llTopTimeJJZ;      // 竞价中时间
    private TextView tvTopTimeDay;
    private TextView tvTopUnitDay;
    private TextView tvTopTimeHour;
    private TextView tvTopTimeMinute;
    private TextView tvTopTimeSecond;
    private TextView tvTopTimeYscs;         // 延时次数
    private MarqueeTextView tvTopReason;    // 中止原因
    private TextView tvTopStatusTips;       // 状态

    private LinearLayout llBottom01;        // 底部竞拍，报名
    private ImageView ivBottom1Kf;
    private ImageView ivBottom1Tx;          // 提醒
    private TextView tvBottom1Cj;
    private TextView tvBottom1Ckgdbd;
    private LinearLayout llBottom1Jbzj;
    private TextView tvBottom1Jbzj;
    private TextView tvBottom1JbzjDesc;

    private LinearLayout llBottom02;        // 底部支付 中标
    private RelativeLayout rlBottom2Kf;
    private TextView tvBottom2Ckgdbd;
    private TextView tvBottom2Zfsxf;

    /**
     * Second-precision timer for the time left while bidding is live. It is created by
     * endTimeCountDownTimer, replaced on each status-3 redraw, and cancelled and nulled by
     * cancelEndTimeCountDownTime and onStop.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Timer for the time until bidding opens, used while the status is "4". Each call to
     * startTimeCountDownTimer replaces it, and cancelStartTimeCountDownTime nulls it so that
     * repeated cancels do no harm.
     */
    private CountDownTimer cdtStartAuction = null;

    /**
     * Reused on every load: setTagView clears it before refilling, so tags never pile up across
     * refreshes.
     */
    private final List<TagType> tagList = new ArrayList<>();
    /**
     * The index of each title is also the tab position and the index into fragmentList, so the
     * order here must match the order setWebView adds its three fragments.
     */
    private final String[] tabItems = new String[]{"标的介绍", "拍卖公告", "竞买须知"};
    /**
     * Stays empty until the first detail load. setWebView rebuilds it with three new fragments on
     * every load, and onTabItemSelected reads it by tab position.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Holds the tab the user last selected. It starts at 0, and setWebView reopens this tab after
     * a reload so a refresh does not jump back to the first tab.
     */
    private int mDefaultTab = 0;

    /**
     * Comes from the launching intent in getExtras and stays "" when no extra was passed. It is
     * sent to the presenter, the socket and the child screens opened from here.
     */
    private String auctionId = "";
    /**
     * Null until the first showAuctionDetail call. onRefreshAfterBid, onPreOrder and
     * onCancelAuction change fields or the status on this same object, and every click handler
     * reads it.
     */
    private AuctionDetailResult auctionDetailResult;
    /**
     * Content index of the first fragment in setWebView, matching the first entry of tabItems.
     */
    private static final int DEFAULT_SELECTED = 0;
    /**
     * Both flags mirror the current icon state. The favourite and reminder clicks read them to
     * choose the operation code, and showAuctionDetail and operationRemindOrFavoriteSuccess write
     * them.
     */
    private boolean flag_favorite;
    private boolean flag_reminder;

    /**
     * Intent extra key, shared by startActivity below and getExtras.
     */
    public static final String KEY_AUCTION_ID = "itemId";

    // 打开详情
    public static void startActivity(Context context, String auctionId) {
        // Launches the screen with only the item id. Everything else is fetched again by the
        // onResume reload.
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra(KEY_AUCTION_ID, auctionId);
        context.startActivity(intent);
    }

    /**
     * Intentionally left empty: the first load happens in onResume rather than here, so it runs
     * again every time the screen comes back to the front.
     */
    @Override
    protected void doAction() {
    }

    @Override
    protected AuctionDetailPresenter initPresenter() {
        return new AuctionDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auction_detail;
    }

    /**
     * Binds every view once and sizes the banner, then builds the tabs. Nothing is filled with
     * data here; showAuctionDetail does that after the first load.
     */
    @Override
    protected void assignViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        fubTop = (FloatingUpButton) findViewById(R.id.fub_go_top);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh_layout);

        rlIndicator = (RelativeLayout) findViewById(R.id.rl_indicator);
        bannerPager = (BannerPager) findViewById(R.id.banner_auction_detail);
        // Sets the banner height to the window width and its width to match the parent, which
        // gives a square banner on any screen.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = CommonUtil.getWindowWidth(this);
        bannerPager.setLayoutParams(layoutParams);
        bannerPager.setLayoutManager(new BannerLayoutManager(this));
        // Keeps up to nine banner pages alive off screen, so swiping back and forth does not
        // rebind video and image pages.
        bannerPager.setItemViewCacheSize(9);

        sflFeatured = (SearchFlowLayout) findViewById(R.id.sfl_featured);

        tvBaseInfoPrice = (TextView) findViewById(R.id.tv_base_info_price);
        tvPriceCycle = (TextView) findViewById(R.id.tv_price_cycle);
        tvTipsLiupai = (TextView) findViewById(R.id.tv_tips_liupai);
        tvSalesConfirmation = findViewById(R.id.tv_sales_confirmation);
        cbCollect = (ImageView) findViewById(R.id.cb_collect);
        tvAuctionTitle = (TextView) findViewById(R.id.tv_auction_title);
        llGetAuction = (LinearLayout) findViewById(R.id.ll_get_auction);

        tvBmPeopleNumb = (TextView) findViewById(R.id.tv_bm_people_numb);
        tvTxPeopleNumb = (TextView) findViewById(R.id.tv_tx_people_numb);
        tvWgNumb = (TextView) findViewById(R.id.tv_wg_numb);
        llRedTips = (LinearLayout) findViewById(R.id.ll_red_tips);
        tvFwfRedTips = (TextView) findViewById(R.id.tv_fwf_red_tips);
        line2 = findViewById(R.id.line2);
        tvYjRedTips = (TextView) findViewById(R.id.tv_yj_red_tips);
        rlAuctionNumb = (RelativeLayout) findViewById(R.id.rl_auction_numb);
        tvMyAuctionNumb = (TextView) findViewById(R.id.tv_my_auction_numb);
        line3 = findViewById(R.id.line3);

        // 竞拍记录
        llRecordContainer = (LinearLayout) findViewById(R.id.ll_record_container);
        // 竞拍记录标签
        llBuyRecordLabel = (LinearLayout) findViewById(R.id.ll_buy_record_label);
        tvBuyRecordNumb = (TextView) findViewById(R.id.tv_buy_record_numb);
        rvBuyRecord = (RecyclerView) findViewById(R.id.rv_buy_record);
        line4 = findViewById(R.id.line4);
        // 优先购买权
        tvPreemptionPeopleNumb = (TextView) findViewById(R.id.tv_preemption_people_numb);
        rvPreemptionPeople = (RecyclerView) findViewById(R.id.rv_preemption_people);

        tvAuctionInfo = (TextView) findViewById(R.id.tv_auction_info);
        tvAuctionInfoBzj = (TextView) findViewById(R.id.tv_auction_info_bzj);
        tvHowToPay = (TextView) findViewById(R.id.tv_how_to_pay);
        tvAuctionInfoQpj = (TextView) findViewById(R.id.tv_auction_info_qpj);
        tvAuctionInfoJjfd = (TextView) findViewById(R.id.tv_auction_info_jjfd);
        llPgjBlj = findViewById(R.id.ll_pgj_blj);
        tvAuctionInfoPgj = (TextView) findViewById(R.id.tv_auction_info_pgj);
        tvAuctionInfoBlj = (TextView) findViewById(R.id.tv_auction_info_blj);
        tvAuctionInfoYxgmqr = (TextView) findViewById(R.id.tv_auction_info_yxgmqr);
        tvAuctionInfoJjzqLabel = (TextView) findViewById(R.id.tv_auction_info_jjzq_label);
        tvAuctionInfoJjzq = (TextView) findViewById(R.id.tv_auction_info_jjzq);
        tvAuctionInfoYszq = (TextView) findViewById(R.id.tv_auction_info_yszq);
        tvAuctionInfoWkzf = (TextView) findViewById(R.id.tv_auction_info_wkzf);
        ivAuctionInfoHelp = findViewById(R.id.iv_auction_info_help);
        tvAuctionInfoCjgz = (TextView) findViewById(R.id.tv_auction_info_cjgz);
        line5 = findViewById(R.id.line5);


        llAddressContainer = findViewById(R.id.ll_address_container);
        tvAuctionInfoDz = findViewById(R.id.tv_auction_info_dz);
        tvHowToMap = findViewById(R.id.tv_how_to_map);

        tvAuctionInfoCzjg = findViewById(R.id.tv_auction_info_czjg);

        tvAuctionSteps = (TextView) findViewById(R.id.tv_auction_steps);
        tvHotQuestion = (TextView) findViewById(R.id.tv_hot_question);

        tvHelpBzjgz = (TextView) findViewById(R.id.tv_help_bzjgz);
        tvHelpYsjj = (TextView) findViewById(R.id.tv_help_ysjj);
        tvHelpDezz = (TextView) findViewById(R.id.tv_help_dezz);
        tvHelpJplc = (TextView) findViewById(R.id.tv_help_jplc);
        tvHelpRjfwfhyj = (TextView) findViewById(R.id.tv_help_rjfwfhyj);
        tvHelpBlj = (TextView) findViewById(R.id.tv_help_blj);
        tabLayout = findViewById(R.id.tab_layout);


        tvTopTimeTips = (TextView) findViewById(R.id.tv_top_time_tips);
        llTopTimeJJZ = (LinearLayout) findViewById(R.id.ll_top_time_jjz);
        tvTopTimeDay = (TextView) findViewById(R.id.tv_top_time_day);
        tvTopUnitDay = (TextView) findViewById(R.id.tv_top_unit_day);
        tvTopTimeHour = (TextView) findViewById(R.id.tv_top_time_hour);
        tvTopTimeMinute = (TextView) findViewById(R.id.tv_top_time_minute);
        tvTopTimeSecond = (TextView) findViewById(R.id.tv_top_time_second);
        tvTopTimeYscs = (TextView) findViewById(R.id.tv_top_time_yscs);
        tvTopReason = (MarqueeTextView) findViewById(R.id.tv_top_reason);
        tvTopStatusTips = (TextView) findViewById(R.id.tv_top_status_tips);

        llBottom01 = (LinearLayout) findViewById(R.id.ll_bottom_01);
        ivBottom1Kf = (ImageView) findViewById(R.id.iv_bottom1_kf);
        ivBottom1Tx = (ImageView) findViewById(R.id.iv_bottom1_tx);
        tvBottom1Cj = (TextView) findViewById(R.id.tv_bottom1_cj);
        tvBottom1Ckgdbd = (TextView) findViewById(R.id.tv_bottom1_ckgdbd);
        llBottom1Jbzj = (LinearLayout) findViewById(R.id.ll_bottom1_jbzj);
        tvBottom1Jbzj = (TextView) findViewById(R.id.tv_bottom1_jbzj);
        tvBottom1JbzjDesc = (TextView) findViewById(R.id.tv_bottom1_jbzj_desc);

        llBottom02 = (LinearLayout) findViewById(R.id.ll_bottom_02);
        rlBottom2Kf = (RelativeLayout) findViewById(R.id.rl_bottom2_kf);
        tvBottom2Ckgdbd = (TextView) findViewById(R.id.tv_bottom2_ckgdbd);
        tvBottom2Zfsxf = (TextView) findViewById(R.id.tv_bottom2_zfsxf);

        // The tabs are created before any data exists. Selecting a tab at this point is harmless
        // because onTabItemSelected returns early while fragmentList is still empty.
        initTabLayout();
        // 默认隐藏到顶部按钮
        fubTop.hide(true);
    }

    @Override
    protected void registerListeners() {
        // Every click stream below uses throttleFirst(500 ms), so only the first of several quick
        // taps within half a second acts. This keeps double taps from opening two pages or sending
        // two requests.
        RxView.clicks(ivBack)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());
        // 分享
        RxView.clicks(ivShare)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The whole share setup is in a try block. A missing cached result or an empty
                    // picture array throws here, the stack trace is printed, and no share dialog
                    // appears.
                    try {
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle("【义企拍】" + auctionDetailResult.getItemName());
                        shareInfo.setText("我在义企拍发现了个不错的拍品，快来看看吧！");
                        if (auctionDetailResult.getH5links() != null && auctionDetailResult.getH5links().getAuctionItemsDetails() != null) {
                            shareInfo.setTitleUrl(auctionDetailResult.getH5links().getAuctionItemsDetails());
                        } else {
                            shareInfo.setTitleUrl("");
                        }
                        // Uses the first picture as the share thumbnail.
                        shareInfo.setImageUrl(auctionDetailResult.getItemPics()[0]);
                        shareInfo.setType(13);
                        ShareBottomDialog.newInstance(shareInfo).show(getSupportFragmentManager());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        // 回到顶部
        RxView.clicks(fubTop)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Hides the button before scrolling. The scroll listener below shows or hides
                    // it again from the new scroll position.
                    fubTop.hide();
                    nestedScrollView.scrollTo(0, 0);
                });
        // 回到顶部显示
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The button shows at any offset below the very top and hides only at scrollY 0 or
                // less.
                if (scrollY <= 0) {
                    fubTop.hide();
                } else {
                    fubTop.show();
                }
            }
        });

        // 软件服务费说明
        RxView.clicks(tvFwfRedTips)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Every help link handler follows this pattern: it does nothing until a detail
                    // with an H5 links object has loaded, then hands the URL from that object to
                    // Routers.
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getRuanjianfuwufeishuoming(), mContext);
                    }
                });
        // 佣金说明
        RxView.clicks(tvYjRedTips)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getYongjinshuoming(), mContext);
                    }
                });

        // Opens the full bid record list for this item. It passes only auctionId, so it works even
        // before the detail has loaded.
        RxView.clicks(llBuyRecordLabel)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> YiQiPaiBuyRecordActivity.startActivity(mContext, auctionId));

        // 拍卖信息，尾款支付帮助
        RxView.clicks(ivAuctionInfoHelp)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null) {
                        String message = "线下自行支付即直接根据机构提供的方式进行支付，支付前请先与处置机构进行确认。";
                        // Type 1 gets the in-platform payment text. A null or any other value
                        // keeps the offline payment text, matching the label setAuctionInfo shows
                        // for the same field.
                        if (auctionDetailResult.getFinalPayType() != null && auctionDetailResult.getFinalPayType() == 1) {
                            message = "通过平台支付即可在平台上选择在线支付或大额转账的方式进行支付。";
                        }
                        new AlertDialog.Builder(mContext)
                                .setMessage(message)
                                .setCancelable(false)
                                .setNegativeButton("确定", (dialog, which) -> dialog.dismiss())
                                .create()
                                .show();
                    }
                });

        RxView.clicks(tvHowToPay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getRuhezhifu(), mContext);
                    }
                });
        RxView.clicks(tvHowToMap)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getItemMap(), mContext);
                    }
                });
        RxView.clicks(tvAuctionSteps)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getJingpailiucheng(), mContext);
                    }
                });
        RxView.clicks(tvHotQuestion)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getYiqipai(), mContext);
                    }
                });
        RxView.clicks(tvHelpBzjgz)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getBaozhengjinguize(), mContext);
                    }
                });
        RxView.clicks(tvHelpYsjj)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getYanshiguize(), mContext);
                    }
                });
        RxView.clicks(tvHelpDezz)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getRuhezhifu(), mContext);
                    }
                });
        RxView.clicks(tvHelpJplc)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getJingpailiucheng(), mContext);
                    }
                });
        RxView.clicks(tvHelpRjfwfhyj)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getShouxufeishuoming(), mContext);
                    }
                });

        RxView.clicks(tvHelpBlj)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                        Routers.open(auctionDetailResult.getH5links().getBaoliujiaguize(), mContext);
                    }
                });

        // Pull-to-refresh only re-requests the detail. The spinner stops in onRefreshCompleted,
        // and load-more is left empty.
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestAuctionDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });

        // 收藏
        RxView.clicks(cbCollect)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Calls the presenter with target code 1 for favourites. The last argument is
                    // 1 when the item is already favourited and 0 when it is not.
                    // operationRemindOrFavoriteSuccess then sets the flag and icon from the reply,
                    // so the state here changes only after the server answers.
                    if (flag_favorite) {
                        mPresenter.operationRemindOrFavorite(Integer.parseInt(auctionId), 1, 1);
                    } else {
                        mPresenter.operationRemindOrFavorite(Integer.parseInt(auctionId), 1, 0);
                    }
                });

        // 提醒
        RxView.clicks(ivBottom1Tx)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Same call with target code 0 for the start reminder, and the last argument
                    // chosen from flag_reminder in the same way.
                    if (flag_reminder) {
                        mPresenter.operationRemindOrFavorite(Integer.parseInt(auctionId), 0, 1);
                    } else {
                        mPresenter.operationRemindOrFavorite(Integer.parseInt(auctionId), 0, 0);
                    }
                });

        // 交保证金报名
        RxView.clicks(llBottom1Jbzj)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> mPresenter.checkPreOrder(auctionId));

        // 查看更多
        RxView.clicks(tvBottom1Ckgdbd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> YiQiPaiSearchResultActivity.start(mActivity, ""));
        // Both "see more" buttons open the search results with an empty query. One sits in each
        // bottom bar because only one bar is visible at a time.
        RxView.clicks(tvBottom2Ckgdbd)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> YiQiPaiSearchResultActivity.start(mActivity, ""));

        // 客服
        RxView.clicks(ivBottom1Kf)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // The contact dialog takes the contact name and phone from the cached detail.
                    // Both customer-service buttons do the same, and both do nothing before the
                    // first load.
                    if (auctionDetailResult != null) {
                        DetailCustomDialog.newInstance(auctionDetailResult.getContacts(), auctionDetailResult.getContacts_phone()).show(getSupportFragmentManager());
                    }
                });
        // 客服
        RxView.clicks(rlBottom2Kf)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (auctionDetailResult != null) {
                        DetailCustomDialog.newInstance(auctionDetailResult.getContacts(), auctionDetailResult.getContacts_phone()).show(getSupportFragmentManager());
                    }
                });

        // 出价
        RxView.clicks(tvBottom1Cj)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Builds the bid dialog from the cached detail. When the user confirms a bid,
                    // the dialog is closed first and the amount is then sent as a string together
                    // with the user's bid number.
                    DetailBidDialog dialog = DetailBidDialog.newInstance(auctionDetailResult);
                    dialog.setOnBidListener(bid -> {
                        dialog.dismiss();
                        mPresenter.bid(auctionId, String.valueOf(bid), auctionDetailResult.getMyBidNo());
                    });
                    dialog.show(getSupportFragmentManager());
                });

        // 查看费用详情
        RxView.clicks(tvBottom2Zfsxf)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> YiQiPaiFeesDetailActivity.startActivity(mContext, auctionId));

        RxView.clicks(tvTopReason)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // A tap gives the stop-reason view focus. A marquee text view typically
                    // scrolls only while it is focused, so a long reason becomes readable this
                    // way.
                    tvTopReason.setFocusable(true);
                    tvTopReason.requestFocus();
                });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // When the intent has no extras, auctionId stays at its "" default.
        if (extras != null) {
            auctionId = extras.getString(KEY_AUCTION_ID, "");
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the front, not only on creation. This is what restarts the
        // timers and the socket that onStop tore down.
        super.onResume();
        requestAuctionDetail();
    }

    /**
     * 获取标的详情
     */
    private void requestAuctionDetail() {
        // The single entry point for reloading the detail. The resume, refresh, countdown, and
        // pre-order paths all come through here.
        mPresenter.getAuctionDetail(auctionId);
    }

    /**
     * 初始化Tab栏
     */
    private void initTabLayout() {
        // Each tab gets a custom view that is styled directly. The tab at mDefaultTab (0 on first
        // build) starts red with a visible indicator, and the rest start grey with the indicator
        // invisible but still taking space.
        for (int i = 0; i < tabItems.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.tab_item);
            mViewHolder = new MyViewHolder(tab.getCustomView());
            mViewHolder.tvTabName.setText(tabItems[i]);

            if (i == mDefaultTab) {
                mViewHolder.tvTabName.setTextSize(14);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.text_color_F24040));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTabName.setTextSize(14);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            tabLayout.addTab(tab, i);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is stored first, so a later reload through setWebView reopens this
                // tab. The stored tab's content is then swapped in, and its custom view is
                // restyled as selected.
                mDefaultTab = tab.getPosition();
                onTabItemSelected(tab.getPosition());

                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(14);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.text_color_F24040));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Reverts the old tab's custom view to grey. mViewHolder is only a scratch holder
                // that each callback overwrites.
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(14);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 显示标的详情
     *
     * @param auctionDetailResult 标的详情
     */
    @Override
    public void showAuctionDetail(final AuctionDetailResult auctionDetailResult) {
        // The field is assigned before any helper runs because setAuctionInfo reads
        // auctionDetailResult rather than its argument for the map link. Reordering these lines
        // would make that check see the previous load or null.
        this.auctionDetailResult = auctionDetailResult;
        // 设置“底部”，“顶部”隐藏或展示
        switch (auctionDetailResult.getStatus()) {
            // 已撤拍
            case "-2":
                // A status that matches no case, such as "1", leaves the top bar and the bottom
                // bars exactly as the previous load drew them. The rest of the page is still
                // refreshed.
                showDetailStatus_fu2(auctionDetailResult);
                break;
            // 已过期
            case "2":
                showDetailStatus_2(auctionDetailResult);
                break;
            // 竞拍中
            case "3":
                showDetailStatus_3(auctionDetailResult);
                break;
            // 即将开拍
            case "4":
                showDetailStatus_4(auctionDetailResult);
                break;
            // 拍卖中止
            case "5":
                showDetailStatus_5(auctionDetailResult);
                break;
            // 已结束
            case "6":
            case "7":
            case "8":
            case "9":
                showDetailStatus_6_7_8_9(auctionDetailResult);
                break;
        }

        // The banner is rebuilt on every load, including pull-to-refresh.
        setBannerPager(auctionDetailResult);

        // 商品标题
        if ("1".equals(auctionDetailResult.getBidType())) {
            // Bid type "1" puts an icon before the title text. Any other value shows the plain
            // name.
            tvAuctionTitle.setText(TextUtils.setTextWithIcon(mContext, auctionDetailResult.getItemName(), new int[]{R.drawable.icon_yiqipai_sell_off}));
        } else {
            tvAuctionTitle.setText(auctionDetailResult.getItemName());
        }
        // 标的标签
        setTagView(auctionDetailResult);
        // 租售周期
        if (StringUtils.isEmpty(auctionDetailResult.getRentalPeriod())) {
            // The "yuan per period" suffix appears only when a rental period is present. For a
            // period of "月" it reads "元/月".
            tvPriceCycle.setVisibility(View.GONE);
        } else {
            tvPriceCycle.setText("元/" + auctionDetailResult.getRentalPeriod());
            tvPriceCycle.setVisibility(View.VISIBLE);
        }

        // 售卖确认书
        if (StringUtils.isEmpty(auctionDetailResult.getBidConfirmationpdf())) {
            tvSalesConfirmation.setVisibility(View.GONE);
        } else {
            tvSalesConfirmation.setVisibility(View.VISIBLE);
            tvSalesConfirmation.setOnClickListener((v -> {
                String fileName;
                try {
                    // The preview file name is the last path segment of the PDF URL, so
                    // ".../docs/report.pdf" becomes "report.pdf". If the split throws, for example
                    // because the URL is null, a random number of up to eight digits with ".pdf"
                    // is used instead.
                    String[] segments = auctionDetailResult.getBidConfirmationpdf().split("/");
                    fileName = segments[segments.length - 1];
                } catch (Exception e) {
                    fileName = (int) (Math.random() * 100000000) + ".pdf";
                }
                FilePreviewActivity.start(mContext, fileName, auctionDetailResult.getBidConfirmationpdf());
            }));

        }
        // 是否收藏
        if ("1".equals(auctionDetailResult.getFavorite())) {
            // 已经收藏
            cbCollect.setImageResource(R.drawable.ic_yshc);
            // The flags are reset from the server on each load, so local toggles made since the
            // last load are replaced by the server's view.
            flag_favorite = true;
        } else {
            // 未收藏
            cbCollect.setImageResource(R.drawable.ic_wshc);
            flag_favorite = false;
        }

        // 设置闹铃图标
        if ("1".equals(auctionDetailResult.getIsNotice())) {
            ivBottom1Tx.setImageResource(R.drawable.ic_ystx);
            flag_reminder = true;
        } else {
            ivBottom1Tx.setImageResource(R.drawable.ic_tx);
            flag_reminder = false;
        }

        // 设置中标
        if ("1".equals(auctionDetailResult.getSuccessBid())) {
            // The "won" banner shows only when successBid is exactly "1".
            llGetAuction.setVisibility(View.VISIBLE);
        } else {
            llGetAuction.setVisibility(View.GONE);
        }

        // 设置 报名人数，提醒人数，围观次数
        tvBmPeopleNumb.setText(auctionDetailResult.getApplyNum() + "人");
        // The counts are shown as given, with a unit suffix. A null count shows as the text "null"
        // followed by the unit.
        tvTxPeopleNumb.setText(auctionDetailResult.getNoticeNum() + "人");
        tvWgNumb.setText(auctionDetailResult.getViewNum() + "次");
        // 软件服务费 佣金
        if (StringUtils.isEmpty(auctionDetailResult.getServiceChargeRatio()) && StringUtils.isEmpty(auctionDetailResult.getCommissionRatio())) {
            // The red tips block hides only when both ratios are empty. If only one is set the
            // block stays visible.
            llRedTips.setVisibility(View.GONE);
        } else {
            llRedTips.setVisibility(View.VISIBLE);
            // The commission row and its divider hide when the ratio is empty or exactly "0%". A
            // value such as "0.0%" would still show.
            if (StringUtils.isEmpty(auctionDetailResult.getCommissionRatio()) || "0%".equals(auctionDetailResult.getCommissionRatio())) {
                line2.setVisibility(View.GONE);
                tvYjRedTips.setVisibility(View.GONE);
            } else {
                line2.setVisibility(View.VISIBLE);
                tvYjRedTips.setVisibility(View.VISIBLE);
                tvYjRedTips.setText("成交后，需另支付成交价的" + auctionDetailResult.getCommissionRatio() + "作为竞拍佣金");
            }
            // The service fee line is filled whenever the block is visible, even when only the
            // commission ratio is set.
            tvFwfRedTips.setText("成交后，需另支付成交价的" + auctionDetailResult.getServiceChargeRatio() + "作为软件服务费");
        }

        // 设置竞拍，优先购买权
        setRecordAndPriority(auctionDetailResult);

        // 设置 拍卖信息
        setAuctionInfo(auctionDetailResult);

        // 设置 标的介绍，拍卖公告，竞买须知
        setWebView(auctionDetailResult);
    }

    /**
     * 出价后刷新详情
     *
     * @param bidRefreshResponse BidRefreshResponse
     */
    @Override
    public void onRefreshAfterBid(BidRefreshResult bidRefreshResponse) {
        // Does nothing before the first full load, since there is no cached detail to merge into.
        // Six bid-related fields are copied into the cached object, so the title, pictures and
        // tabs keep their earlier values.
        if (auctionDetailResult != null) {
            BidRefreshResult.BidRefresh refreshData = bidRefreshResponse.getItem();
            Log.d("WebSocketClient", "onRefreshAfterBid: 111111");
            auctionDetailResult.setCurrentCost(refreshData.getCurrentCost());
            auctionDetailResult.setBidNum(refreshData.getBidNum());
            auctionDetailResult.setBidRecord(refreshData.getBidRecord());
            auctionDetailResult.setDelayTime(refreshData.getDelayTime());
            auctionDetailResult.setStatus(String.valueOf(refreshData.getStatus()));
            auctionDetailResult.setRemainingTime(refreshData.getRemainingTime());

            // 更新BidDialog
            DetailBidEvent detailUpdateEvent = new DetailBidEvent(auctionDetailResult);
            // Published on the default EventBus with the updated cache. Any subscriber, such as an
            // open bid dialog, can redraw from the same object.
            EventBus.getDefault().post(detailUpdateEvent);

            // 设置“底部”，“顶部”隐藏或展示
            switch (auctionDetailResult.getStatus()) {
                // 已撤拍
                case "-2":
                    // Re-running the status handler lets a live item that has ended switch to its
                    // end-state layout. For status "3" it restarts the end timer from the new
                    // remaining time, and connectWebSocket does nothing while the socket is still
                    // open.
                    showDetailStatus_fu2(auctionDetailResult);
                    break;
                // 已过期
                case "2":
                    showDetailStatus_2(auctionDetailResult);
                    break;
                // 竞拍中
                case "3":
                    showDetailStatus_3(auctionDetailResult);
                    break;
                // 即将开拍
                case "4":
                    showDetailStatus_4(auctionDetailResult);
                    break;
                // 拍卖中止
                case "5":
                    showDetailStatus_5(auctionDetailResult);
                    break;
                // 已结束
                case "6":
                case "7":
                case "8":
                case "9":
                    showDetailStatus_6_7_8_9(auctionDetailResult);
                    break;
            }

            // 设置竞拍，优先购买权
            setRecordAndPriority(auctionDetailResult);
        }
    }

    /**
     * 下拉刷新完成
     */
    @Override
    public void onRefreshCompleted() {
        // Only stops the spinner if it is running. Loads started from onResume or a timer leave it
        // untouched.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 提醒或收藏操作
     *
     * @param state  1 收藏；0 提醒
     * @param result 0 已设置；其他 已取消
     */
    @Override
    public void operationRemindOrFavoriteSuccess(int state, int result) {
        // state 1 updates the favourite and state 0 the reminder; other states change nothing. A
        // result of 0 means the flag is now on, and any other result means it is off. The flag,
        // icon and toast all follow that result.
        if (state == 1) {
            flag_favorite = (result == 0);
            if (flag_favorite) {
                cbCollect.setImageResource(R.drawable.ic_yshc);
                ToastUtils.showShortToast(mContext, "收藏成功");
            } else {
                ToastUtils.showShortToast(mContext, "取消收藏");
                cbCollect.setImageResource(R.drawable.ic_wshc);
            }
        } else if (state == 0) {
            flag_reminder = (result == 0);
            if (flag_reminder) {
                ToastUtils.showShortToast(mContext, "提醒已设置");
                ivBottom1Tx.setImageResource(R.drawable.ic_ystx);
            } else {
                ToastUtils.showShortToast(mContext, "取消提醒");
                ivBottom1Tx.setImageResource(R.drawable.ic_tx);
            }
        }
    }

    /**
     * 判断商品是否已支付保证金
     *
     * @param result status,orderNo(orderNo为空表示未交保证金)
     */
    @Override
    public void onPreOrder(PreOrderResult result) {
        // A null result does nothing. The status returned here is checked before the cached one,
        // so an item withdrawn since the last load is handled at once.
        if (result != null) {
            String status = result.getStatus();
            String orderNO = result.getOrderNo();
            // "-2" marks the cached detail as withdrawn and shows the withdrawn dialog, whose only
            // button closes the screen.
            if ("-2".equals(status)) {
                auctionDetailResult.setStatus(status);
                showDetailStatus_fu2(auctionDetailResult);
                return;
            }

            // For a live ("3") or upcoming ("4") item, an empty order number opens the deposit
            // payment popup over the whole window. An existing order opens that order's bond
            // detail instead.
            if ("3".equals(status)
                    || "4".equals(status)) {
                if (StringUtils.isEmpty(orderNO)) {
                    PopupPaymentDepositHelper popupPaymentDepositHelper = new PopupPaymentDepositHelper(getWindow().getDecorView(), mContext, auctionId);
                    popupPaymentDepositHelper.showPopupWindow();
                } else {
                    YiQiPaiBondDetailActivity.startActivity(mActivity, orderNO);
                }
            } else {
                // Any other status means the page is stale, so it is reloaded rather than acted
                // on.
                requestAuctionDetail();
            }
        }
    }

    /**
     * 提示后跳转实名认证
     *
     * @param message 接口返回的 message
     */
    @Override
    public void gotoAuth(String message) {
        // The toast shows first. The authentication page opens half a second later, posted on a
        // view's message queue, and only if H5 links are loaded.
        ToastUtils.showShortToast(mContext, message);
        llBottom1Jbzj.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (auctionDetailResult != null && auctionDetailResult.getH5links() != null) {
                    Routers.open(auctionDetailResult.getH5links().getAuthentication(), mContext);
                }
            }
        }, 500);
    }

    @Override
    public void onCancelAuction() {
        // Marks the cached detail withdrawn and reuses the withdrawn dialog, so the user can only
        // leave the screen. Note it dereferences the cache, so it needs a prior load.
        auctionDetailResult.setStatus("-2");
        showDetailStatus_fu2(auctionDetailResult);
    }

    /**
     * 详情显示各种Tips提示
     *
     * @param msg 提示
     */
    @Override
    public void showError(String msg) {
        // Waits half a second on a worker thread, then builds the dialog on the UI thread. The
        // dialog cannot be cancelled, and its only button closes the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mContext)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }
        }).start();
    }

    /**
     * 出价成功
     */
    @Override
    public void onBidSuccess() {
        ToastUtils.showShortToast(mContext, "出价成功");
    }

    /**
     * 反馈 “撤拍”
     *
     * @param result AuctionDetailResult
     */
    public void showDetailStatus_fu2(AuctionDetailResult result) {
        // Uses the same half-second delayed, non-cancellable dialog as showError, with a fixed
        // "withdrawn" message. The result argument is not read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mContext)
                                .setMessage("该标的物已撤拍")
                                .setCancelable(false)
                                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }
        }).start();
    }

    /**
     * 反馈 ”过期“
     *
     * @param result AuctionDetailResult
     */
    public void showDetailStatus_2(AuctionDetailResult result) {
        // Same delayed exit dialog as for a withdrawn item, with an "expired" message. Leaving the
        // screen is the only way out.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mContext)
                                .setMessage("该标的物已过期")
                                .setCancelable(false)
                                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
            }
        }).start();
    }

    /**
     * 反馈 ”竞拍中“
     *
     * @param result AuctionDetailResult
     */
    public void showDetailStatus_3(AuctionDetailResult result) {
        // Restarts the end countdown and makes sure the socket is open, then shows the live bar
        // with the current price.
        endTimeCountDownTimer(result);

        // 连接WebSocket
        connectWebSocket();

        // 竞拍中
        tvTopStatusTips.setText("竞拍中");
        tvTopStatusTips.setBackgroundResource(R.drawable.background_red_jcapsule);
        tvTopTimeTips.setVisibility(View.GONE);
        llTopTimeJJZ.setVisibility(View.VISIBLE);

        tvTopReason.setVisibility(View.GONE);
        tvTipsLiupai.setVisibility(View.GONE);
        // handleStyle greys the first three characters of the label and makes the price large and
        // bold.
        tvBaseInfoPrice.setText(handleStyle(mContext, "当前价 ¥", result.getCurrentCost()));

        llBottom02.setVisibility(View.GONE);
        llBottom01.setVisibility(View.VISIBLE);
        tvBottom1Ckgdbd.setVisibility(View.GONE);

        // An unregistered user (isApply empty or "0") sees the deposit button with the deposit
        // amount. A registered user sees the bid button instead.
        if (StringUtils.isEmpty(result.getIsApply()) || "0".equals(result.getIsApply())) {
            tvBottom1Cj.setVisibility(View.GONE);
            llBottom1Jbzj.setVisibility(View.VISIBLE);
            llBottom1Jbzj.setEnabled(true);
            llBottom1Jbzj.setBackgroundResource(R.drawable.bg_auction_detail_bottom);
            tvBottom1Jbzj.setText("交保证金报名");
            tvBottom1JbzjDesc.setText("保证金 ￥" + result.getDeposit());
        } else {
            tvBottom1Cj.setVisibility(View.VISIBLE);
            llBottom1Jbzj.setVisibility(View.GONE);
        }
    }

    /**
     * 反馈 ”即将开拍“
     *
     * @param result AuctionDetailResult
     */
    public void showDetailStatus_4(AuctionDetailResult result) {
        // 开拍倒计时
        startTimeCountDownTimer(result.getStartTime());

        // Starts the countdown to bidding, then shows the green "starting soon" bar with the start
        // time and the starting price.
        tvTopStatusTips.setText("即将开拍");
        tvTopStatusTips.setBackgroundResource(R.drawable.bg_green_auction_detail);
        llTopTimeJJZ.setVisibility(View.GONE);
        tvTopTimeTips.setVisibility(View.VISIBLE);
        tvTopTimeTips.setBackgroundColor(Color.parseColor("#F8FFFF"));
        tvTopTimeTips.setTextColor(Color.parseColor("#2BC3C1"));
        tvTopTimeTips.setText("开拍时间：" + result.getStartTime());
        tvTopReason.setVisibility(View.GONE);
        tvTipsLiupai.setVisibility(View.GONE);

        tvBaseInfoPrice.setText(handleStyle(mContext, "起拍价 ¥", result.getStartingPrice()));

        llBottom02.setVisibility(View.GONE);
        llBottom01.setVisibility(View.VISIBLE);
        tvBottom1Cj.setVisibility(View.GONE);
        tvBottom1Ckgdbd.setVisibility(View.GONE);

        llBottom1Jbzj.setVisibility(View.VISIBLE);
        // The deposit button is always visible in this state. After registration it is disabled
        // and greyed, with text telling the user to wait for bidding to open.
        if (StringUtils.isEmpty(result.getIsApply()) || "0".equals(result.getIsApply())) {
            llBottom1Jbzj.setEnabled(true);
            llBottom1Jbzj.setBackgroundResource(R.drawable.bg_auction_detail_bottom);
            tvBottom1Jbzj.setText("交保证金报名");
            tvBottom1JbzjDesc.setText("保证金 ￥" + result.getDeposit());
        } else {
            llBottom1Jbzj.setEnabled(false);
            llBottom1Jbzj.setBackgroundColor(Color.parseColor("#c3c3c3"));
            tvBottom1Jbzj.setText("您已成功报名");
            tvBottom1JbzjDesc.setText("请在开拍后参与竞拍");
        }
    }

    /**
     * 反馈 ”拍卖中止“
     *
     * @param result AuctionDetailResult
     */
    public void showDetailStatus_5(AuctionDetailResult result) {
        // 拍卖中止
        tvTopStatusTips.setText("已中止");
        // Shows the stop time and the scrolling stop reason, keeps the current price, and leaves
        // only customer service and "see more" in the first bottom bar.
        tvTopStatusTips.setBackgroundResource(R.drawable.bg_gray_auction_detail);
        llTopTimeJJZ.setVisibility(View.GONE);
        tvTopTimeTips.setVisibility(View.VISIBLE);
        tvTopTimeTips.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvTopTimeTips.setTextColor(Color.parseColor("#333333"));
        tvTopTimeTips.setText("中止时间：" + result.getClosingTime());
        tvTopReason.setVisibility(View.VISIBLE);
        tvTopReason.setText("原因：" + result.getStopReason());
        tvTipsLiupai.setVisibility(View.GONE);

        tvBaseInfoPrice.setText(handleStyle(mContext, "当前价 ¥", result.getCurrentCost()));

        llBottom02.setVisibility(View.GONE);
        llBottom01.setVisibility(View.VISIBLE);
        tvBottom1Cj.setVisibility(View.GONE);
        llBottom1Jbzj.setVisibility(View.GONE);
        tvBottom1Ckgdbd.setVisibility(View.VISIBLE);
        // The reminder button is hidden for stopped items. The status handlers never set it back
        // to visible.
        ivBottom1Tx.setVisibility(View.GONE);
    }

    /**
     * 反馈 ”已结束“
     *
     * @param result AuctionDetailResult
     */
    public void showDetailStatus_6_7_8_9(AuctionDetailResult result) {
        // 已结束
        tvTopStatusTips.setText("已结束");
        // Serves all four end states. The top bar shows the close time, with the delay count added
        // when delays happened.
        tvTopStatusTips.setBackgroundResource(R.drawable.bg_gray_auction_detail);
        llTopTimeJJZ.setVisibility(View.GONE);
        tvTopTimeTips.setVisibility(View.VISIBLE);
        tvTopTimeTips.setBackgroundColor(Color.parseColor("#FFFFFF"));
        tvTopTimeTips.setTextColor(Color.parseColor("#333333"));
        // 有延时时，结束时间去掉前5个字符后再拼接延时次数
        if (!StringUtils.isEmpty(result.getDelayTime()) && !"0".equals(result.getDelayTime())) {
            // A closing time of five characters or fewer is shown whole. A longer one loses its
            // first five characters before the delay count is added, so "ABCDE1234" would become
            // "1234".
            String originDate = result.getClosingTime();
            String fullDate = result.getClosingTime();
            if (fullDate.length() > 5) {
                originDate = fullDate.substring(5);
            }
            tvTopTimeTips.setText("结束时间：" + originDate + " (" + result.getDelayTime() + "次延时)");
        } else {
            tvTopTimeTips.setText("结束时间：" + result.getClosingTime());
        }
        tvTopReason.setVisibility(View.GONE);
        // Status "6" shows the failed-auction tip and labels the price as current. Statuses 7 to 9
        // label it as the deal price.
        if ("6".equals(result.getStatus())) {
            tvTipsLiupai.setVisibility(View.VISIBLE);
            tvBaseInfoPrice.setText(handleStyle(mContext, "当前价 ¥", result.getCurrentCost()));
        } else {
            tvTipsLiupai.setVisibility(View.GONE);
            tvBaseInfoPrice.setText(handleStyle(mContext, "成交价 ¥", result.getCurrentCost()));
        }


        // The payment bar shows only when the user won (successBid "1") and commission is "0".
        // Otherwise the first bar is reduced to customer service and "see more".
        if ("1".equals(result.getSuccessBid()) && "0".equals(result.getCommission())) {
            llBottom01.setVisibility(View.GONE);
            llBottom02.setVisibility(View.VISIBLE);
        } else {
            llBottom02.setVisibility(View.GONE);
            llBottom01.setVisibility(View.VISIBLE);
            tvBottom1Cj.setVisibility(View.GONE);
            llBottom1Jbzj.setVisibility(View.GONE);
            tvBottom1Ckgdbd.setVisibility(View.VISIBLE);
            ivBottom1Tx.setVisibility(View.GONE);
        }
    }

    /**
     * 设置详情Banner图
     *
     * @param result AuctionDetailResult
     */
    private void setBannerPager(AuctionDetailResult result) {
        // The banner lists videos first and then pictures. With no pictures nothing is rebuilt, so
        // a videos-only item keeps whatever banner was shown before.
        String[] picArrays = result.getItemPics();
        // Built from a clone, so the preview list is separate from the array inside the result.
        // Arrays.asList writes through to the array it wraps.
        final List<String> imagePreviewPics = Arrays.asList(picArrays.clone());
        String[] videoArrays = result.getVideos();
        List<DetailBannerBean> bannerList = new ArrayList<>();
        if (picArrays.length > 0) {
            if (videoArrays != null) {
                for (String url : videoArrays) {
                    DetailBannerBean bean = new DetailBannerBean();
                    // The video URL goes into subUrl. The display URL is the same address with a
                    // snapshot-processing query appended, and type 1 marks the entry as video.
                    bean.setUrl(url + "?x-oss-process=video/snapshot,t_1000,m_fast");
                    bean.setSubUrl(url);
                    bean.setType(1);
                    bean.setTitle(result.getItemName());
                    bannerList.add(bean);
                }
            }
            for (String url : picArrays) {
                DetailBannerBean bean = new DetailBannerBean();
                bean.setUrl(url);
                bean.setType(0);
                bannerList.add(bean);
            }
            DetailBannerAdapter detailBannerAdapter = new DetailBannerAdapter(this);
            detailBannerAdapter.setVideoWidth(CommonUtil.getWindowWidth(this));
            detailBannerAdapter.addDatas(bannerList);

            // A new indicator with one dot per entry replaces the old one. For 2 videos and 3
            // pictures it has 5 dots, with the first selected.
            IndicatorView indicatorView = new IndicatorView.Builder()
                    .setContext(mContext)
                    .setIndicatorCount(bannerList.size())
                    .setSelectPosition(0)
                    .setSelectColor(getDrawable(R.drawable.bg_indicator_select))
                    .setNormalColor(getDrawable(R.drawable.bg_indicator_normal))
                    .setNormalAlpha(1.0f)
                    .builder();
            // The indicator of an earlier load gives way to this one.
            rlIndicator.removeAllViews();
            rlIndicator.addView(indicatorView);
            bannerIndicatorView = indicatorView;
            bannerAdapter = detailBannerAdapter;
            // 设置StartBanner的监听事件
            if (!bannerPageListenerAdded) {
                bannerPageListenerAdded = true;
                // Registered only once. It moves the indicator and passes position minus one to
                // the current adapter, always reading the latest values of the two fields.
                bannerPager.addOnPageChangeListener((position) -> {
                    bannerIndicatorView.changeIndicator(position);
                    // 详情 引导 ViewPager 页面播放，暂停视频
                    bannerAdapter.setNeedReStart(position - 1);
                });
            }
            // Handing over the new adapter is what replaces the previous load's pages.
            bannerPager.setBannerAdapter(detailBannerAdapter);
            // The click position counts videos first, so the video count is subtracted to get the
            // picture index. With 2 videos, a tap on banner position 3 opens picture 1.
            detailBannerAdapter.setBannerClickImpl((position) -> {
                // The pictures follow the videos in the banner.
                Routers.openImagePreview(mContext, imagePreviewPics, position - (videoArrays == null ? 0 : videoArrays.length));
            });
        }
    }

    /**
     * 设置竞拍记录，优先购买权
     */
    private void setRecordAndPriority(AuctionDetailResult item) {
        // 设置拍卖号
        if (StringUtils.isEmpty(item.getMyBidNo())) {
            // The auction number row shows only when the user has a bid number.
            rlAuctionNumb.setVisibility(View.GONE);
        } else {
            rlAuctionNumb.setVisibility(View.VISIBLE);
            tvMyAuctionNumb.setText(item.getMyBidNo());
        }

        List<BidRecord> records = item.getBidRecord();
        String recordNum = item.getBidNum();

        List<AuctionDetailResult.Priority> prioritys = item.getPrioritys();
        String priorityNum = item.getPriorityNum();

        // Each helper returns 1 when its list is non-empty, so the sum is 0, 1 or 2. At 0 the
        // whole section and both dividers hide. At 1 the lower divider hides. Only at 2 are both
        // dividers shown, for example bids present and priorities empty gives 1.
        int flag = setBuyRecordAdapter(records, recordNum) + setPriorityAdapter(prioritys, priorityNum);
        if (flag == 0) {
            line3.setVisibility(View.GONE);
            llRecordContainer.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        } else if (flag == 1) {
            line3.setVisibility(View.VISIBLE);
            llRecordContainer.setVisibility(View.VISIBLE);
            line4.setVisibility(View.GONE);
        } else {
            line3.setVisibility(View.VISIBLE);
            llRecordContainer.setVisibility(View.VISIBLE);
            line4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置竞拍记录
     *
     * @param recordList 竞拍记录
     * @param bidNum     竞拍次数
     */
    private int setBuyRecordAdapter(List<BidRecord> recordList, String bidNum) {
        // A null or empty list hides the label and list and returns 0. Otherwise the label shows
        // the server's count, which can differ from the list size, and the method returns 1.
        if (recordList == null || recordList.size() == 0) {
            llBuyRecordLabel.setVisibility(View.GONE);
            rvBuyRecord.setVisibility(View.GONE);
            return 0;
        } else {
            llBuyRecordLabel.setVisibility(View.VISIBLE);
            tvBuyRecordNumb.setText("竞买记录(" + bidNum + ")");
            rvBuyRecord.setVisibility(View.VISIBLE);
            // The adapter and its horizontal layout are created on the first non-empty list only.
            // Later calls replace the adapter's items, keeping the same RecyclerView setup.
            if (bidRecordAdapter == null) {
                bidRecordAdapter = new DetailBidRecordAdapter(mContext, R.layout.adapter_detail_buy_record, recordList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvBuyRecord.setLayoutManager(layoutManager);
                rvBuyRecord.setAdapter(bidRecordAdapter);
            } else {
                bidRecordAdapter.replaceAll(recordList);
            }
            return 1;
        }
    }

    /**
     * 设置优先购买权
     *
     * @param priority    优先购买权
     * @param priorityNum 购买人数
     */
    private int setPriorityAdapter(List<AuctionDetailResult.Priority> priority, String priorityNum) {
        // Same pattern as the bid records: hide and return 0 when empty, or show the server's
        // count, create the adapter once, replace its items later, and return 1.
        if (priority == null || priority.size() == 0) {
            tvPreemptionPeopleNumb.setVisibility(View.GONE);
            rvPreemptionPeople.setVisibility(View.GONE);
            return 0;
        } else {
            tvPreemptionPeopleNumb.setVisibility(View.VISIBLE);
            tvPreemptionPeopleNumb.setText("优先购买权人(" + priorityNum + ")");
            rvPreemptionPeople.setVisibility(View.VISIBLE);
            if (priorityAdapter == null) {
                priorityAdapter = new DetailPriorityAdapter(mContext, R.layout.adapter_detail_priority, priority);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                rvPreemptionPeople.setLayoutManager(layoutManager);
                rvPreemptionPeople.setAdapter(priorityAdapter);
            } else {
                priorityAdapter.replaceAll(priority);
            }
            return 1;
        }
    }

    /**
     * 设置 拍卖信息
     *
     * @param item AuctionDetailResult
     */
    private void setAuctionInfo(AuctionDetailResult item) {
        // 比例关键字色
        int colorKey = Color.parseColor("#999999");
        // 比例值色
        int colorValue = Color.parseColor("#333333");
        // Every labelled line below is built from a key and value pair: the key gets the first
        // colour (#999999) and the value the second (#333333).
        int[] colors = new int[]{colorKey, colorValue};

        // 保证金
        String key = "保证金：";
        // Amounts are shown as given, prefixed with the yuan sign. A null amount becomes "￥null".
        String value = "￥" + item.getDeposit();
        tvAuctionInfoBzj.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        // 起拍价
        key = "起拍价：";
        value = "￥" + item.getStartingPrice();
        tvAuctionInfoQpj.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        // 加价幅度
        key = "加价幅度：";
        value = "￥" + item.getBidIncrement();
        tvAuctionInfoJjfd.setText(TextUtils.colorStyle(new String[]{key, value}, colors));

        // 评估价
        if (StringUtils.isEmpty(item.getValuationPrice())) {
            tvAuctionInfoPgj.setVisibility(View.GONE);
        } else {
            tvAuctionInfoPgj.setVisibility(View.VISIBLE);
            key = "评估价：";
            value = "￥" + item.getValuationPrice();
            tvAuctionInfoPgj.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        }

        // 保留价，1 有
        if ("1".equals(item.getRetainPrice())) {
            tvAuctionInfoBlj.setVisibility(View.VISIBLE);
            key = "保留价：";
            value = "有";
            tvAuctionInfoBlj.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        } else {
            tvAuctionInfoBlj.setVisibility(View.GONE);
        }

        // 优先购买权人有，无
        if ("1".equals(item.getPriority())) {
            key = "优先购买权人：";
            value = "有";
            tvAuctionInfoYxgmqr.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        } else {
            key = "优先购买权人：";
            value = "无";
            tvAuctionInfoYxgmqr.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        }


        // 竞价周期
        value = TimeUtils.second2Range(item.getBidTimeRange());
        // The bidding period gets no key in the text because a separate label view shows it. The
        // delay period below carries its own key.
        tvAuctionInfoJjzq.setText(value);
        // 延时周期
        key = "延时周期：";
        value = TimeUtils.second2Range(item.getDelayRange());
        tvAuctionInfoYszq.setText(TextUtils.colorStyle(new String[]{key, value}, colors));

        // 尾款支付
        key = "尾款支付：";
        // A null type or any type other than 1 shows offline payment, in step with the help
        // dialog's text.
        if (item.getFinalPayType() != null && item.getFinalPayType() == 1) {
            value = "通过平台支付";
            tvAuctionInfoWkzf.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        } else {
            value = "线下自行支付";
            tvAuctionInfoWkzf.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
        }

        // 成交规则
        key = "成交规则：";

        // The rule text is built from two parts. Rule "2" needs two sign-ups and any other rule
        // one; retainPrice "1" adds the reserve-price condition. For example, rule "2" with a
        // reserve gives "至少两人报名，且出价达保留价，才可成交".
        StringBuilder cjgz = new StringBuilder();
        if ("2".equals(item.getRule())) {
            cjgz.append("至少两人报名，");
        } else {
            cjgz.append("至少一人报名，");
        }

        if ("1".equals(item.getRetainPrice())) {
            cjgz.append("且出价达保留价，才可成交");
        } else {
            cjgz.append("才可成交");
        }
        value = cjgz.toString();
        tvAuctionInfoCjgz.setText(TextUtils.colorStyle(new String[]{key, value}, colors));

        // 地址
        if (StringUtils.isEmpty(item.getAddress())) {
            llAddressContainer.setVisibility(View.GONE);
        } else {
            llAddressContainer.setVisibility(View.VISIBLE);
            tvAuctionInfoDz.setText(item.getAddress());
            // The map link button hides when there are no H5 links or the map URL is empty, even
            // when the address itself shows.
            if (auctionDetailResult.getH5links() == null || StringUtils.isEmpty(auctionDetailResult.getH5links().getItemMap())) {
                tvHowToMap.setVisibility(View.GONE);
            } else {
                tvHowToMap.setVisibility(View.VISIBLE);
            }
        }

        // 处置机构
        key = "处置机构：";
        // The organisation name is used as the value even if null, which shows as "null".
        value = item.getOrgName();
        tvAuctionInfoCzjg.setText(TextUtils.colorStyle(new String[]{key, value}, colors));
    }

    /**
     * 设置Fragment
     *
     * @param result AuctionDetailResult
     */
    private void setWebView(AuctionDetailResult result) {
        // Three new fragments are built on every load, each given the full result and its content
        // index 0, 1 or 2 in tab order.
        fragmentList.clear();
        AuctionDetailFragment fragment0 = new AuctionDetailFragment(result, DEFAULT_SELECTED);
        AuctionDetailFragment fragment1 = new AuctionDetailFragment(result, 1);
        AuctionDetailFragment fragment2 = new AuctionDetailFragment(result, 2);
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        // Reopens the remembered tab rather than the first, so a refresh keeps the user on the tab
        // they were reading.
        onTabItemSelected(mDefaultTab);
    }

    /**
     * 根据item显示Fragment
     *
     * @param position 选中id
     */
    private void onTabItemSelected(int position) {
        // fragmentList is filled only by setWebView, so before the detail loads nothing is shown.
        // Positions 0 to 2 match tabItems.
        if (position < 0 || position >= fragmentList.size()) {
            return;
        }
        // Only positions inside fragmentList reach this point, so index 0 to 2 after a load.
        Fragment fragment = fragmentList.get(position);
        if (fragment != null) {
            // replace swaps out whatever fragment sat in fl_content, so only one content fragment
            // is attached at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        }
    }

    /**
     * Rebuilds the tag row. It adds at most one client-type tag, at most one deal-type tag, then
     * one tag per recognised feature code, in that order.
     */
    public void setTagView(AuctionDetailResult result) {
        tagList.clear();

        // 委托人类型
        String client = result.getClientType();
        // Client and deal types add their tag with style 1. Values outside the listed codes add
        // nothing.
        if ("0".equals(client)) {
            tagList.add(new TagType("个人", 1));
        } else if ("1".equals(client)) {
            tagList.add(new TagType("平台", 1));
        } else if ("2".equals(client)) {
            tagList.add(new TagType("中介", 1));
        }

        // 交易类型
        String dealType = result.getDealType();
        if ("0".equals(dealType)) {
            tagList.add(new TagType("转让", 1));
        } else if ("1".equals(dealType)) {
            tagList.add(new TagType("转租", 1));
        }

        // 特色标签
        String featureTags = result.getFeatureTags();
        // Feature codes are split on commas. Only "1", "2" and "4" add tags, with style 0, and an
        // unknown code is skipped. For "1,3,4" the tags added are 限时捡漏 and 绝佳地段.
        if (!featureTags.isEmpty()) {
            String[] featureTagsString = featureTags.split(",");
            for (String tag : featureTagsString) {
                if ("1".equals(tag)) {
                    tagList.add(new TagType("限时捡漏", 0));
                } else if ("2".equals(tag)) {
                    tagList.add(new TagType("投资推荐", 0));
                } else if ("4".equals(tag)) {
                    tagList.add(new TagType("绝佳地段", 0));
                }
            }
        }

        // A new adapter is set every time, since tagList is the same list, only refilled.
        TagTypeAdapter tagTypeAdapter = new TagTypeAdapter();
        tagTypeAdapter.setNewData(tagList);
        sflFeatured.setAdapter(tagTypeAdapter);

        // With no tags the row becomes INVISIBLE rather than GONE, so its space is kept.
        if (tagList.size() > 0) {
            sflFeatured.setVisibility(View.VISIBLE);
        } else {
            sflFeatured.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins the label and the amount into one styled string.
     */
    private SpannableStringBuilder handleStyle(Context context, String text1, String text2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text1 + text2);
        // Only the first three characters turn grey, whatever the label length. For "当前价 ¥" that
        // is the three-character word, while the space and "¥" keep the default colour.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 14f)), 0, text1.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Sizes are converted from dp to pixels before being applied. The whole label uses 14 dp,
        // and the amount uses 25 dp in bold. For "当前价 ¥"+"1200", characters 0 to 4 are small and 5
        // to 8 large and bold.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 25f)), text1.length(),
                (text1 + text2).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), text1.length(),
                (text1 + text2).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * 开拍时间是否超过11分钟，开启不同精度的计时器
     *
     * @param startTime 开拍时间
     */
    private void startTimeCountDownTimer(String startTime) {
        // Picks a timer by the time left until bidding opens. More than 11 minutes gets a coarse
        // timer that ticks every 10 minutes. From 0 to 11 minutes it uses a one-second timer that
        // reloads at zero. Zero or less starts no timer at all.
        Log.d("CountDownTimer", "startTime =" + startTime);
        // 开拍倒计时
        long millisInFuture = TimeUtils.getStartTimeMillisecond(startTime);
        Log.d("CountDownTimer", "millisInFuture =" + millisInFuture);
        // Any earlier start timer is cancelled first, so reloads never leave two timers running.
        cancelStartTimeCountDownTime();
        // A tick below 10 minutes, or the end of the timer, reloads the detail. That reload comes
        // back here and switches to the fine timer. From 25 minutes out, ticks see roughly 25, 15
        // and 5 minutes left, and the 5-minute tick triggers the reload.
        if (millisInFuture > 11 * 60 * 1000) {// 大于11分钟
            Log.d("CountDownTimer", "大于11分钟");
            cdtStartAuction = new CountDownTimer(millisInFuture, 10 * 60 * 1000) {
                public void onTick(long millisecond) {
                    Log.d("CountDownTimer", "millisecond-1 = " + millisecond);
                    if (millisecond < 10 * 60 * 1000) {
                        cancelStartTimeCountDownTime();
                        requestAuctionDetail();
                    }
                }

                public void onFinish() {
                    Log.d("CountDownTimer", "onFinish——1");
                    requestAuctionDetail();
                }
            };
            cdtStartAuction.start();
        } else if (millisInFuture > 0) {
            // The one-second timer only logs its ticks. Its job is to reload the detail when
            // bidding opens, so the status moves on to live.
            Log.d("CountDownTimer", "小于10分钟");
            cdtStartAuction = new CountDownTimer(millisInFuture, 1000) {
                public void onTick(long millisecond) {
                    Log.d("CountDownTimer", "millisecond-2 = " + millisecond);
                }

                public void onFinish() {
                    Log.d("CountDownTimer", "onFinish——2");
                    requestAuctionDetail();
                }
            };
            cdtStartAuction.start();
        }
    }

    /**
     * 出价结束时间倒计时
     *
     * @param result AuctionDetailResult
     */
    private void endTimeCountDownTimer(AuctionDetailResult result) {
        // The old end timer is cancelled first. The remaining-time string is converted to
        // milliseconds and counted down in one-second steps.
        cancelEndTimeCountDownTime();
        countDownTimer = new CountDownTimer(TimeUtils.secondStr2Millisecond(result.getRemainingTime()), 1000) {
            public void onTick(long millisecond) {
                String[] timeList = TimeUtils.second2RemainingTime(millisecond);
                // The day digits and their unit hide when the day part is "00" or "0". Hours,
                // minutes and seconds are always written.
                if (!"00".equals(timeList[0]) && !"0".equals(timeList[0])) {
                    tvTopTimeDay.setVisibility(View.VISIBLE);
                    tvTopUnitDay.setVisibility(View.VISIBLE);
                    tvTopTimeDay.setText(timeList[0]);
                } else {
                    tvTopTimeDay.setVisibility(View.GONE);
                    tvTopUnitDay.setVisibility(View.GONE);
                }
                tvTopTimeHour.setText(timeList[1]);
                tvTopTimeMinute.setText(timeList[2]);
                tvTopTimeSecond.setText(timeList[3]);
                // 延时
                if (!StringUtils.isEmpty(result.getDelayTime()) && !"0".equals(result.getDelayTime())) {
                    // The delay count is read from the same result object each tick, so a later
                    // update to that object's delay time shows up here too.
                    tvTopTimeYscs.setText("(" + result.getDelayTime() + "次延时)");
                    tvTopTimeYscs.setVisibility(View.VISIBLE);
                } else {
                    tvTopTimeYscs.setVisibility(View.GONE);
                }
            }

            // At zero a progress dialog shows for two seconds before the reload, posted on a
            // view's message queue. The wait gives the server time to settle the auction's final
            // status before it is fetched.
            public void onFinish() {
                showProgressDialog();
                tvHowToMap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        requestAuctionDetail();
                    }
                }, 2000);
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消 开拍时间 计时器
     */
    private void cancelStartTimeCountDownTime() {
        // Cancels and nulls the timer. It is called before each new start timer and from onStop,
        // and does nothing when no timer exists.
        if (cdtStartAuction != null) {
            cdtStartAuction.cancel();
            cdtStartAuction = null;
        }
    }

    /**
     * 取消 结束时间 计时器
     */
    private void cancelEndTimeCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Makes the base activity register this screen with EventBus, which the socket and
        // poster-dialog subscribers below need.
        return true;
    }

    @Override
    protected void onStop() {
        // Stopping the timers and closing the socket here pairs with the reload in onResume, which
        // rebuilds them from fresh data.
        super.onStop();
        cancelStartTimeCountDownTime();
        cancelEndTimeCountDownTime();
        WebSocketClient.Close();
    }

    /**
     * Holds the name and indicator views of one tab's custom layout, used only for restyling on
     * selection changes.
     */
    private static class MyViewHolder {
        TextView tvTabName;
        ImageView ivTabIndicator;

        public MyViewHolder(View view) {
            tvTabName = view.findViewById(R.id.tv_tab_name);
            ivTabIndicator = view.findViewById(R.id.iv_tab_indicator);
        }
    }

    /**
     * Default endpoint, kept only when the release type is none of debug, release or test.
     * connectWebSocket otherwise replaces it with a string resource.
     */
    String webSocketUrl = "ws://api.internal.example/websocket";

    private void connectWebSocket() {
        // Does nothing when a connection is already open, so repeated status-3 redraws do not
        // reconnect.
        if (!WebSocketClient.isConnected()) {
            // The release type picks which string resource holds the socket address. An
            // unrecognised type keeps the previous value of the field.
            String type = ServerConfigManager.getInstance().getReleaseType(mContext);
            if (android.text.TextUtils.equals(type, "debug")) { //测试
                webSocketUrl = getString(R.string.socket_url_debug);
            } else if (android.text.TextUtils.equals(type, "release")) { //正式
                webSocketUrl = getString(R.string.socket_url_release);
            } else if (android.text.TextUtils.equals(type, "test")) { //测试
                webSocketUrl = getString(R.string.socket_url_test);
            }
            // The connection is started on a new thread so the connect call does not block the UI
            // thread. Its open and message events come back through EventBus.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebSocketClient.connect(webSocketUrl);
                }
            }).start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketOpen(WebSocketOpenEvent event) {
        // When the socket opens, the item id is sent as JSON built by string concatenation, for
        // example {"itemId":"123"}.
        WebSocketClient.Send("{\"itemId\":\"" + auctionId + "\"}");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketMessage(WebSocketMessageEvent event) {
        // Only a message whose text is exactly "refresh" asks the presenter for new bid data. Any
        // other message is ignored.
        if ("refresh".equals(event.getMsg())) {
            mPresenter.bidAfterRefresh(auctionId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLocalPosterDialog(ShowLocalPosterDialogEvent event) {
        // Opens the poster dialog from the cached detail on the main thread. If that fails, for
        // example before the first load, the stack trace is printed and nothing is shown.
        try {
            ShareLocalPosterDialog.newInstance(auctionDetailResult)
                    .show(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
