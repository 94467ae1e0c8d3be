/*
 * Shows the signed-in user's auction summary: avatar and nickname, reminder and favourite counts,
 * a count badge for each auction stage, an unpaid-balance notice and the identity-verification
 * state. View fields are looked up once in assignViews and stay null until it has run. Fixed click
 * handlers are bound in registerListeners. The summary is requested through the presenter's
 * myAuction on first action, on every resume, when the fragment is shown again and on
 * pull-to-refresh. The presenter answers through responseSuccess, which stops the refresh
 * indicator, fills the views and binds the handlers that need links carried in the response.
 */
package cn.sylarel.yiqipai.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.BezelImageView;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiCollectionListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiDepositListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiRemindtListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiRemindtSettingActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSubjectMatterListActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiTransactionFeesActivity;
import cn.sylarel.yiqipai.activity.account.MySettingActivity;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeDataResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiMeContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiMePresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * Implements the contract's View so the presenter can push the loaded summary back through
 * responseSuccess.
 */
public class YiQiPaiMeFragment extends BaseFragment<YiQiPaiMePresenter> implements YiQiPaiMeContract.View {
    /**
     * Argument key shared by newInstance, which writes the status, and getExtras, which reads it
     * back.
     */
    private static final String KEY_STATUS = "KEY_STATUS";

    /**
     * Tapping this label opens the subject list at index 4, the same index its analytics event
     * marks as taken.
     */
    private TextView tvYiqipaiAlreadyAuction;
    private android.widget.TextView tvAllSubjectMatter;
    //提醒设置
    private android.widget.TextView tvRemindSetting;
    private android.widget.RelativeLayout rlMyInsurance;
    private android.widget.TextView tvOpenMembershipTitle;
    //待交保证金
    private android.widget.TextView tvYiqipaiWaitInsurance;
    //待开拍
    private android.widget.TextView tvYiqipaiWaitAuction;
    //竞拍中
    private android.widget.TextView tvYiqipaiDoAuction;
    //未拍到
    private android.widget.TextView tvYiqipaiNotAuction;
    private android.widget.RelativeLayout rlMyServiceCharge;
    private android.widget.RelativeLayout rlMySublease;
    private android.widget.RelativeLayout rlMyFeedback;
    private android.widget.RelativeLayout rlMyBalancePayment;
    private android.widget.RelativeLayout rlMyHelpCenter;
    private android.widget.LinearLayout llRemind;
    private android.widget.LinearLayout llCollection;
    private android.widget.TextView tvServiceTelephone;
    private android.widget.TextView tvAuthentication;
    private cn.sylarel.lib.base.widgets.BezelImageView ivStoreAvatar;
    private android.widget.TextView tvStoreName;
    private android.widget.TextView tvRemind;
    private android.widget.TextView tvCollection;
    private TextView tvSupplemented;
    /**
     * Count badges; setTextNum shows or hides each one depending on the number it is given.
     */
    private android.widget.TextView tvYiqipaiWaitInsuranceNum;
    private android.widget.TextView tvYiqipaiWaitAuctionNum;
    private android.widget.TextView tvYiqipaiDoAuctionNum;
    private android.widget.TextView tvYiqipaiAlreadyAuctionNum;
    private TextView tvYiqipaiNotAuctionNum;
    /**
     * Used for pull-to-refresh only, because load-more is turned off in registerListeners and
     * onLoadMore does nothing.
     */
    private PullToRefreshLayout pullToRefreshLayout;
    private android.widget.RelativeLayout rlAboutYiqipai;
    private LoadingLayout loadingLayout;
    private android.widget.ImageView ivSetting;
    /**
     * Starts as "0" and is replaced in getExtras; Bundle.getString yields null when the key is
     * absent.
     */
    private String checkedStatus = "0";
    private String requestId = "";
    private int tipPosition;
    private android.widget.ImageView ivAuctionCommission;
    private android.widget.LinearLayout llMainadvContainer;

    /**
     * Puts the status string in the arguments bundle under KEY_STATUS, where getExtras later reads
     * it.
     */
    public static YiQiPaiMeFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STATUS, status);
        YiQiPaiMeFragment fragment = new YiQiPaiMeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void assignViews(View view) {

        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.yiqipai_home_page_pull_to_refresh);
        ivAuctionCommission = (ImageView) view.findViewById(R.id.iv_auction_commission);
        llMainadvContainer = (LinearLayout) view.findViewById(R.id.ll_mainadv_container);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        tvYiqipaiAlreadyAuction = (TextView) view.findViewById(R.id.tv_yiqipai_already_auction);
        tvAllSubjectMatter = (TextView) view.findViewById(R.id.tv_all_subject_matter);
        tvRemindSetting = (TextView) view.findViewById(R.id.tv_remind_setting);
        rlMyInsurance = (RelativeLayout) view.findViewById(R.id.rl_my_insurance);
        tvOpenMembershipTitle = (TextView) view.findViewById(R.id.tv_open_membership_title);
        tvYiqipaiWaitInsurance = (TextView) view.findViewById(R.id.tv_yiqipai_wait_insurance);
        tvYiqipaiWaitAuction = (TextView) view.findViewById(R.id.tv_yiqipai_wait_auction);
        tvYiqipaiDoAuction = (TextView) view.findViewById(R.id.tv_yiqipai_do_auction);
        tvYiqipaiNotAuction = (TextView) view.findViewById(R.id.tv_yiqipai_not_auction);
        rlMyServiceCharge = (RelativeLayout) view.findViewById(R.id.rl_my_service_charge);
        rlMySublease = (RelativeLayout) view.findViewById(R.id.rl_my_sublease);
        rlMyFeedback = (RelativeLayout) view.findViewById(R.id.rl_my_feedback);
        rlMyBalancePayment = (RelativeLayout) view.findViewById(R.id.rl_my_balance_payment);
        rlMyHelpCenter = (RelativeLayout) view.findViewById(R.id.rl_my_help_center);
        llRemind = (LinearLayout) view.findViewById(R.id.ll_remind);
        llCollection = (LinearLayout) view.findViewById(R.id.ll_collection);
        tvServiceTelephone = (TextView) view.findViewById(R.id.tv_service_telephone);
        tvAuthentication = (TextView) view.findViewById(R.id.tv_authentication);
        ivStoreAvatar = (BezelImageView) view.findViewById(R.id.iv_store_avatar);
        tvStoreName = (TextView) view.findViewById(R.id.tv_store_name);

        tvRemind = (TextView) view.findViewById(R.id.tv_remind);
        tvCollection = (TextView) view.findViewById(R.id.tv_collection);
        tvSupplemented = (TextView) view.findViewById(R.id.tv_supplemented);
        tvYiqipaiWaitInsuranceNum = (TextView) view.findViewById(R.id.tv_yiqipai_wait_insurance_num);

        tvYiqipaiWaitAuctionNum = (TextView) view.findViewById(R.id.tv_yiqipai_wait_auction_num);
        tvYiqipaiDoAuctionNum = (TextView) view.findViewById(R.id.tv_yiqipai_do_auction_num);
        tvYiqipaiAlreadyAuctionNum = (TextView) view.findViewById(R.id.tv_yiqipai_already_auction_num);
        tvYiqipaiNotAuctionNum = (TextView) view.findViewById(R.id.tv_yiqipai_not_auction_num);
        rlAboutYiqipai = (RelativeLayout) view.findViewById(R.id.rl_about_yiqipai);
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);

    }


    @Override
    protected void registerListeners() {
        // Load-more is disabled here, so only the pull-down gesture triggers a reload.
        pullToRefreshLayout.setHasMoreItems(false);
        pullToRefreshLayout.setEnabled(true);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the same reload pair as doAction, onResume and onHiddenChanged; the spinner
                // is stopped later by onRefreshComplete when the response arrives.
                mPresenter.myAuction();
                loadingLayout.showContent();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // throttleFirst passes the first tap and drops any further taps within one second, so a
        // quick double tap opens only one list screen.
        RxView.clicks(tvAllSubjectMatter).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_subjectAll");
                // The integer picks the list's stage: 0 all, 1 awaiting deposit, 2 awaiting start,
                // 3 bidding, 4 taken, 5 not won, matching the analytics event names.
                YiQiPaiSubjectMatterListActivity.start(mContext, 0);
            }
        });

        RxView.clicks(llCollection).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_collection");
                YiQiPaiCollectionListActivity.start(mContext);
            }
        });
        RxView.clicks(rlMyServiceCharge).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_commission");
                YiQiPaiTransactionFeesActivity.startActivity(mContext);
            }
        });


        // The membership title leads to the same full list, index 0, as the all-subjects label.
        RxView.clicks(tvOpenMembershipTitle).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_subjectAll");
                YiQiPaiSubjectMatterListActivity.start(mContext, 0);
            }
        });
        RxView.clicks(tvYiqipaiWaitInsurance).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_tobeinsured");
                YiQiPaiSubjectMatterListActivity.start(mContext, 1);
            }
        });
        RxView.clicks(tvYiqipaiWaitAuction).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_toStart");
                YiQiPaiSubjectMatterListActivity.start(mContext, 2);
            }
        });

        RxView.clicks(tvYiqipaiDoAuction).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_bidding");
                YiQiPaiSubjectMatterListActivity.start(mContext, 3);
            }
        });


        RxView.clicks(tvYiqipaiAlreadyAuction).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_taken");
                YiQiPaiSubjectMatterListActivity.start(mContext, 4);
            }
        });


        RxView.clicks(tvYiqipaiNotAuction).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_notFilmed");
                YiQiPaiSubjectMatterListActivity.start(mContext, 5);
            }
        });

        RxView.clicks(tvAllSubjectMatter).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_subjectAll");
                YiQiPaiSubjectMatterListActivity.start(mContext, 0);
            }
        });

        RxView.clicks(llRemind).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_remind");
                YiQiPaiRemindtListActivity.start(mContext);
            }
        });

        RxView.clicks(tvRemindSetting).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_remindSetting");
                YiQiPaiRemindtSettingActivity.start(mContext);
            }
        });

        RxView.clicks(rlMyInsurance).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_sellMargin");
                YiQiPaiDepositListActivity.start(mContext);
            }
        });

        // Unlike the neighbouring handlers, this one records no analytics event before opening the
        // balance-payment list.
        RxView.clicks(rlMyBalancePayment).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                YiQiPaiBalancePaymentListActivity.startActivity(mContext);
            }
        });


        RxView.clicks(tvServiceTelephone).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                IntentUtils.call(getActivity(), "19900000000");
            }
        });

        RxView.clicks(rlMySublease).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opened as a route string through Routers rather than by starting an activity
                // class directly.
                Routers.open("sylarel://iPostedList", mContext);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Calls super before reloading, keeping the base class's hidden-state handling intact.
        super.onHiddenChanged(hidden);
        // This callback fires for hide/show transactions; the summary is reloaded only when the
        // fragment becomes visible, and only once a presenter exists.
        if (mPresenter != null && !hidden) {
            mPresenter.myAuction();
            loadingLayout.showContent();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts changed in screens opened from here are shown on
        // return.
        if (mPresenter != null) {
            mPresenter.myAuction();
            loadingLayout.showContent();
        }
    }

    @Override
    protected YiQiPaiMePresenter initPresenter() {
        return new YiQiPaiMePresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_yiqipai_me;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    protected void getExtras(Bundle bundle) {
        // Stores the status passed to newInstance; nothing else in this fragment reads it.
        checkedStatus = bundle.getString(KEY_STATUS);
    }

    @Override
    protected void doAction() {
        // First load of the summary; the result arrives asynchronously in responseSuccess.
        mPresenter.myAuction();
        loadingLayout.showContent();
    }


    public void onRefreshComplete() {
        // Each flag is cleared only when it is set, so calling this after a non-refresh load
        // leaves the layout untouched.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
        if (pullToRefreshLayout.isHasMoreItems()) {
            pullToRefreshLayout.setHasMoreItems(false);
        }
    }


    /**
     * Turns a count into a badge: 5 shows "5", 150 shows "99+", and 0 or a negative hides the
     * view. Concatenating with "" keeps setText on the CharSequence overload;
     * TextView.setText(int) would treat the number as a resource id.
     */
    public void setTextNum(int num, TextView textView) {
        if (num > 0) {
            if (num > 99) {
                textView.setText("99+");
            } else {
                textView.setText(num + "");
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }


    @Override
    public void responseSuccess(final YiQiPaiMeDataResponse result) {
        // Runs before the null checks so the spinner stops even when the response carries no data.
        onRefreshComplete();
        // A null result or missing auctionCentre leaves every view showing its previous values.
        if (result == null || result.auctionCentre == null) return;
        ImageHelper.loadImageNoOptions(mContext, result.auctionCentre.headPic).into(ivStoreAvatar);
        tvStoreName.setText(result.auctionCentre.nickname);
        tvRemind.setText(result.auctionCentre.noticeNum);
        tvCollection.setText(result.auctionCentre.favoriteNum);
        setTextNum(result.auctionCentre.waitDepositNum, tvYiqipaiWaitInsuranceNum);
        setTextNum(result.auctionCentre.waitOpenAuctionNum, tvYiqipaiWaitAuctionNum);
        setTextNum(result.auctionCentre.bidingNum, tvYiqipaiDoAuctionNum);
        // These two badges are always given 0, so they stay hidden whatever the response contains.
        setTextNum(0, tvYiqipaiAlreadyAuctionNum);
        setTextNum(0, tvYiqipaiNotAuctionNum);
        // The notice appears only for a positive count; for example, unpaidNum 3 gives "有3笔待补款".
        if (result.auctionCentre.unpaidNum > 0) {
            tvSupplemented.setVisibility(View.VISIBLE);
            tvSupplemented.setText("有" + result.auctionCentre.unpaidNum + "笔待补款");
        } else {
            tvSupplemented.setVisibility(View.GONE);
        }

        // Only the value 1 counts as verified; 0 or any other value shows the prompt to complete
        // verification.
        if (result.auctionCentre.authentication != 1) {
            tvAuthentication.setText("请先完成竞拍身份认证");
        } else {
            tvAuthentication.setText("已认证");
        }

        // These handlers are bound here, not in registerListeners, because they open links from
        // the response; each anonymous class captures the final result it was created with.
        RxView.clicks(tvAuthentication).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        AnalyticsManager.onEvent(mContext, "YQP_mine_certify");
                        Routers.open(result.auctionCentre.authenticationLink, mContext);
                    }
                }
        );

        RxView.clicks(rlMyHelpCenter).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_helpCenter");
                Routers.open(result.auctionCentre.helpInfo, mContext);
            }
        });
        RxView.clicks(ivAuctionCommission).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_entrust");
                Routers.open(result.auctionCentre.auctonLink, mContext);
            }
        });

        // With an empty picture link nothing is loaded, and the banner keeps whatever image it
        // already showed. img_default is passed for both drawable arguments, along with 5 dp
        // converted to pixels.
        if (!TextUtils.isEmpty(result.auctionCentre.auctonLinkPic)) {
            ImageHelper.loadImage(mContext, result.auctionCentre.auctonLinkPic, ivAuctionCommission, R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(5));
        }

        RxView.clicks(rlMyFeedback).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticsManager.onEvent(mContext, "YQP_mine_feedback");
                // Logged-in users go to the local feedback page; anyone else is routed to the
                // login screen.
                if (AccountManager.getInstance().isLogin()) {
                    LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.ycbSuggestFeedBack.getKey());
                } else {
                    Routers.open("sylarel://userLogin", mContext);
                }
            }
        });

        // Without an aboutMe link no handler is bound here, so the row responds only if an earlier
        // response bound one.
        if (result != null && !TextUtils.isEmpty(result.auctionCentre.aboutMe)) {
            RxView.clicks(rlAboutYiqipai).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    Routers.open(result.auctionCentre.aboutMe, mContext);
                }
            });
        }

        RxView.clicks(ivSetting).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Started for a result through the host activity, so the result is delivered to
                // that activity, not to this fragment.
                MySettingActivity.startForResult(mActivity);
            }
        });


    }
}
