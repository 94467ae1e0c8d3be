/*
 * Displays one listing passed in through the launching intent: a square picture banner with a page
 * counter, a title led by a type icon, industry, contact name, release time, and an optional
 * location link and note. startActivity stores the parcelable result and an int type under
 * KEY_AUCTION and KEY_TYPE. getExtras reads them back, and doAction hands the result to setData,
 * which fills the views looked up in assignViews. The int type chooses which construction field
 * and which type codes setData reads. showError puts up a dialog that cannot be cancelled, and its
 * one button closes the screen.
 */
package cn.sylarel.yiqipai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.model.Picture;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.lib.base.widgets.banner.BannerLayoutManager;
import cn.sylarel.lib.base.widgets.banner.BannerPager;
import cn.sylarel.lib.base.widgets.banner.DetailBannerBean;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.DetailBannerAdapter;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubleaseDetailContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiSubleaseDetailPresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YiQiPaiSubleaseDetailActivity extends BaseActivity<YiQiPaiSubleaseDetailPresenter> implements YiQiPaiSubleaseDetailContract.View {

    /**
     * Extra key for the listing; getExtras reads it with getParcelable, so the value must be
     * Parcelable.
     */
    public static final String KEY_AUCTION = "item";

    public static final String KEY_TYPE = "type";

    private static final int DEFAULT_SELECTED = 0;

    private ImageView ivBack;
    private RelativeLayout llLocations;
    private BannerPager bannerPager;
    private DetailBannerAdapter bannerAdapter;
    /**
     * Page total for the counter; kept in a field so the single page listener always reads the
     * latest count.
     */
    private int bannerCount;
    /**
     * Guards against adding the banner page listener more than once when setBannerPager runs
     * again.
     */
    private boolean bannerPageListenerAdded = false;
    private TextView tvAuctionTitle;
    private TextView tvOperatingIndustry;
    private TextView tvBannerSubleaseDetail;
    private TextView tvDescriptiveInformation;
    private TextView tvSsdkOksContacts;
    private TextView tvReleaseTime;
    private TextView tvContactNow;
    private TextView tvLocations;
    private ImageView bannerAuctionDetailDefault;
    private ConstraintLayout llDescriptiveInformation;
    private String auctionId = "";
    /**
     * Set only by showAuctionDetail; setData and the contact button read subleaseResult instead.
     */
    private SubleaseDetailResult subleaseDetailResult;
    /**
     * Listing taken from the intent. If it is null, setData returns at once and the contact button
     * does nothing.
     */
    private SubleaseDetailResult subleaseResult;
    /**
     * 0 makes setData read construction and compare the type against the two Chinese names; any
     * other value makes it read constructionStr and compare against "0" and "1".
     */
    private int type;

    public static void startActivity(Context context, SubleaseDetailResult subleaseResult, int type) {
        Intent intent = new Intent(context, YiQiPaiSubleaseDetailActivity.class);
        try {
            intent.putExtra(KEY_AUCTION, subleaseResult);
            intent.putExtra(KEY_TYPE, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_sublease_detail;
    }

    @Override
    protected YiQiPaiSubleaseDetailPresenter initPresenter() {
        return new YiQiPaiSubleaseDetailPresenter();
    }

    @Override
    protected void assignViews() {
        ivBack = findViewById(R.id.iv_back);
        bannerPager = findViewById(R.id.banner_auction_detail);
        // The cast requires the banner's parent to be a FrameLayout. Setting the height to the
        // window width makes the banner square, so a 1080 px wide window gives a 1080 px tall
        // banner.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = (CommonUtil.getWindowWidth(this));
        bannerPager.setLayoutParams(params);
        BannerLayoutManager mBannerLayoutManager = new BannerLayoutManager(this);
        bannerPager.setLayoutManager(mBannerLayoutManager);
        bannerPager.setItemViewCacheSize(9);
        tvAuctionTitle = findViewById(R.id.tv_auction_title);
        tvOperatingIndustry = findViewById(R.id.tv_operating_industry);

        tvBannerSubleaseDetail = findViewById(R.id.tv_banner_sublease_detail);
        tvDescriptiveInformation = findViewById(R.id.tv_descriptive_information);
        tvSsdkOksContacts = findViewById(R.id.tv_ssdk_oks_contacts);
        tvReleaseTime = findViewById(R.id.tv_release_time);
        tvContactNow = findViewById(R.id.tv_contact_now);
        tvLocations = findViewById(R.id.tv_locations);
        bannerAuctionDetailDefault = findViewById(R.id.banner_auction_detail_default);
        llLocations = findViewById(R.id.ll_locations);
        llDescriptiveInformation = findViewById(R.id.ll_descriptive_information);
    }

    @Override
    protected void registerListeners() {
        // throttleFirst lets the first tap through and drops any others within 500 ms, so a double
        // tap finishes the screen or dials only once.
        RxView.clicks(ivBack).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> finish());
        RxView.clicks(tvContactNow).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            // Dials only when the intent supplied a listing with a non-empty mobile number.
            if (subleaseResult != null && !TextUtils.isEmpty(subleaseResult.getMobile())) {
                IntentUtils.call(mContext, subleaseResult.getMobile());
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // Without extras both fields keep their defaults: a null listing and type 0.
        if (extras != null) {
            subleaseResult = extras.getParcelable(KEY_AUCTION);
            type = extras.getInt(KEY_TYPE, DEFAULT_SELECTED);

        }
    }

    @Override
    protected void doAction() {
        // setData needs the views from assignViews; with a null listing it leaves the inflated
        // layout unchanged.
        setData(subleaseResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestAuctionDetail() {
        mPresenter.getSubleaseDetail(auctionId);
    }

    @Override
    public void showAuctionDetail(SubleaseDetailResult subleaseDetailResult) {
        // Only stores the result; nothing here redraws the views from it.
        this.subleaseDetailResult = subleaseDetailResult;
    }

    @Override
    public void showError(String msg) {
        // Waits 500 ms on a background thread, then builds the dialog on the UI thread, where
        // dialogs must be shown. If the sleep is interrupted, the exception is logged and the
        // dialog still appears.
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
                        // Because it is not cancelable, back presses and outside taps cannot
                        // dismiss it; the only way out is the exit button, which dismisses the
                        // dialog and finishes the screen.
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setMessage(msg)
                                .setCancelable(false)
                                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).create();
                        dialog.show();
                    }
                });
            }
        }).start();
    }

    public void setData(final SubleaseDetailResult subleaseDetailResult) {
        // A null listing leaves every view as it was.
        if (subleaseDetailResult == null) {
            return;
        }
        tvOperatingIndustry.setText(subleaseDetailResult.getSubindustry());
        tvSsdkOksContacts.setText(subleaseDetailResult.getName());
        tvReleaseTime.setText(subleaseDetailResult.getCreatetime());
        setBannerPager(subleaseDetailResult);
        // The title is built only when a type is present; otherwise tvAuctionTitle keeps its
        // layout text.
        if (!TextUtils.isEmpty(subleaseDetailResult.getType())) {
            // Each part that is present is followed by two tab characters, and empty parts are
            // skipped along with their tabs. For example, submarket A, floor 2F, booth model B and
            // construction C give A, two tabs, 2F, two tabs, B, two tabs, C.
            StringBuilder stringBuilder = new StringBuilder();
            if (StringUtils.isNotEmpty(subleaseDetailResult.getSubmarket())) {
                stringBuilder.append(subleaseDetailResult.getSubmarket());
                stringBuilder.append("\t\t");
            }
            if (StringUtils.isNotEmpty(subleaseDetailResult.getFloor())) {
                stringBuilder.append(subleaseDetailResult.getFloor());
                stringBuilder.append("\t\t");
            }
            if (StringUtils.isNotEmpty(subleaseDetailResult.getBoothmodel())) {
                stringBuilder.append(subleaseDetailResult.getBoothmodel());
                stringBuilder.append("\t\t");
            }
            if (type == 0) {
                if (StringUtils.isNotEmpty(subleaseDetailResult.getConstruction())) {
                    stringBuilder.append(subleaseDetailResult.getConstruction());
                }
            } else {
                if (StringUtils.isNotEmpty(subleaseDetailResult.getConstructionStr())) {
                    stringBuilder.append(subleaseDetailResult.getConstructionStr());
                }
            }
            // A type that matches neither value for the current mode leaves the title untouched.
            if (type == 0) {
                if (subleaseDetailResult.getType().equals("转让")) {
                    titleIcon(mContext, tvAuctionTitle, stringBuilder.toString(), R.drawable.icon_yi_qi_pai_sublease);
                } else if (subleaseDetailResult.getType().equals("转租")) {
                    titleIcon(mContext, tvAuctionTitle, stringBuilder.toString(), R.drawable.icon_yi_qi_pai_transfer);
                }
            } else {
                if (subleaseDetailResult.getType().equals("0")) {
                    titleIcon(mContext, tvAuctionTitle, stringBuilder.toString(), R.drawable.icon_yi_qi_pai_sublease);
                } else if (subleaseDetailResult.getType().equals("1")) {
                    titleIcon(mContext, tvAuctionTitle, stringBuilder.toString(), R.drawable.icon_yi_qi_pai_transfer);
                }
            }


        }

        // A tap passes the itemMap value to Routers.open. With no map, the whole location row is
        // hidden.
        if (!TextUtils.isEmpty(subleaseDetailResult.getItemMap())) {
            RxView.clicks(tvLocations).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(aVoid -> Routers.open(subleaseDetailResult.getItemMap(), mContext));
            llLocations.setVisibility(View.VISIBLE);
        } else {
            llLocations.setVisibility(View.GONE);
        }
        // With no note, the whole description block is hidden rather than showing an empty text.
        if (!TextUtils.isEmpty(subleaseDetailResult.getNote())) {

            tvDescriptiveInformation.setText(subleaseDetailResult.getNote());
            llDescriptiveInformation.setVisibility(View.VISIBLE);
        } else {
            llDescriptiveInformation.setVisibility(View.GONE);
        }

    }

    /**
     * Prepends two spaces and covers the first one with the drawable through VerticalImageSpan, so
     * the second space separates icon and text; "A 2F" is shown as icon, space, "A 2F". Empty
     * content clears the view and shows no icon.
     */
    public void titleIcon(Context context, TextView tvView, String content, int drawable) {
        if (TextUtils.isEmpty(content)) {
            tvView.setText("");
            return;
        }
        String text = "  " + content;
        SpannableString spanStr = new SpannableString(text);
        Drawable d = ContextCompat.getDrawable(context, drawable);
        // The drawable gets its intrinsic size as bounds before it is wrapped in the span, which
        // draws it within those bounds.
        d.setBounds(0, 0, d.getIntrinsicWidth(),
                d.getIntrinsicHeight());
        VerticalImageSpan span = new VerticalImageSpan(d);
        // The span covers only index 0; EXCLUSIVE_EXCLUSIVE stops it from spreading over text
        // inserted at its edges.
        spanStr.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvView.setText(spanStr);
    }

    /**
     * A null or empty picture list shows the placeholder image and hides both the pager and the
     * counter; otherwise it builds one banner item per picture.
     */
    private void setBannerPager(final SubleaseDetailResult subleaseDetailResult) {
        List<Picture> pic = subleaseDetailResult.getPic();
        final List<String> bannerList = new ArrayList<>();
        if (pic == null) {
            bannerAuctionDetailDefault.setVisibility(View.VISIBLE);
            tvBannerSubleaseDetail.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
            return;
        }
        // Keeps each picture's p value in order. The same list feeds the image preview, so a
        // banner position and a preview index always point to the same picture.
        for (Picture picture : pic) {
            String url = picture.getP();
            bannerList.add(url);
        }
        final List<DetailBannerBean> bannerBeanList = new ArrayList<>();
        if (bannerList.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            tvBannerSubleaseDetail.setVisibility(View.VISIBLE);
            bannerAuctionDetailDefault.setVisibility(View.GONE);
            for (String bannerUrl : bannerList) {
                DetailBannerBean bannerBean = new DetailBannerBean();
                bannerBean.setUrl(bannerUrl);
                // Every item is created with type 0; no other type is produced here.
                bannerBean.setType(0);
                bannerBeanList.add(bannerBean);
            }
            // Counter starts on the first page, for example "1/4" for four pictures.
            tvBannerSubleaseDetail.setText("1" + "/" + bannerBeanList.size());
            DetailBannerAdapter detailBannerAdapter = new DetailBannerAdapter(YiQiPaiSubleaseDetailActivity.this);
            detailBannerAdapter.setVideoWidth(CommonUtil.getWindowWidth(this));
            detailBannerAdapter.addDatas(bannerBeanList);

            bannerAdapter = detailBannerAdapter;
            bannerCount = bannerBeanList.size();
            // The listener reads bannerAdapter and bannerCount from fields, so it is added once
            // and still reflects the newest adapter and count after a later call.
            if (!bannerPageListenerAdded) {
                bannerPageListenerAdded = true;
                bannerPager.addOnPageChangeListener(position -> {
                    // Turns the zero-based position into a one-based counter: position 2 of 5
                    // shows "3/5" and passes 1 to setNeedReStart.
                    tvBannerSubleaseDetail.setText((position + 1) + "" + "/" + bannerCount);
                    bannerAdapter.setNeedReStart(position - 1);
                });
            }
            bannerPager.setBannerAdapter(detailBannerAdapter);
            // Opens the preview with the full URL list, starting at the tapped position.
            detailBannerAdapter.setBannerClickImpl(position -> Routers.openImagePreview(mContext, bannerList, position));
        } else {
            bannerAuctionDetailDefault.setVisibility(View.VISIBLE);
            tvBannerSubleaseDetail.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshCompleted() {

    }

}
