/*
 * Shows the fee detail for one auction item and lets the user pay or change how the fee is paid.
 * The item id arrives in the launch intent and is read in getExtras. Each onStart asks the
 * presenter for the detail, and so does each pull-to-refresh. The presenter answers through
 * showPoundageDetail, which fills every view and runs an unpaid-deadline countdown. That method
 * also stores payType, gray and orderId, which the change-method popup and the pay button read
 * later. A payment-method change reported as successful reloads the detail, and onStop cancels the
 * countdown.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.lib.base.widgets.refresh.PullRefreshLayoutBase;
import cn.sylarel.lib.base.widgets.refresh.PullToRefreshLayout;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.result.PoundageDetailResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiFeesDetailContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiFeesDetailPresenter;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.TimeUtils;
import cn.sylarel.yiqipai.widget.popup.PopupChangePayMethodHelper;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 手续费详情界面
 */
public class YiQiPaiFeesDetailActivity extends BaseActivity<YiQiPaiFeesDetailPresenter> implements YiQiPaiFeesDetailContract.View {

    /**
     * Intent extra key that both startActivity and getExtras use, so the writer and the reader of
     * the auction id stay in step.
     */
    private static final String AUCTION_ID_KEY = "itemId";
    private String auctionId;
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_Title;
    private LinearLayout llBrokerageFee;
    private PullToRefreshLayout pullToRefreshLayout;
    private TextView tvPayStatus;
    private ImageView ivTransactionPicture;
    private TextView tvTransactionName;
    private TextView tvFeesAmount;
    private TextView tvSoftwareServiceFee;
    private TextView tvSoftwareServiceFeeDesc;
    private TextView tvBrokerageFee;
    private TextView tvBrokerageFeeDesc;
    private TextView tvServiceFeeNumber;
    private TextView tvPaymentMethod;
    private TextView tvHowToPay;
    private LinearLayout llTransferAccount;
    //收款信息
    private TextView tvReceiverBankUsername;
    private TextView tvReceiverBankAccount;
    private TextView tvReceiverBankName;
    private TextView tvReceiverContactNumber;
    //付款信息
    private LinearLayout llPaymentAccount;
    private TextView tvPayerUsername;
    private TextView tvPayerCardNumber;
    private TextView tvPayerBankName;
    private TextView tvPayerBankAddress;
    private TextView tvCopyUsername;
    private TextView tvCopyAccount;
    private TextView tvCopyBankName;
    private TextView tvCopyContactNumber;
    private LinearLayout llPayTimeShow;
    private TextView tvPayTime;
    /**
     * Only one countdown exists at a time. cancelCountDownTime stops it and nulls it before a new
     * one starts, and again in onStop.
     */
    private CountDownTimer countDownTimer = null;
    private TextView tvBrokerageFeeNumber;
    private LinearLayout llBrokerageFeeNumber;
    private LinearLayout llBottomButton;
    private TextView tvChangePaymentMethod;
    private TextView tvPayFees;
    private TextView tvUnpaidTip;
    private TextView tvTipOnlinePayment;
    private TextView tvTipLargeTransfer;
    private String link;
    /**
     * payType, gray and orderId are copied from the latest detail result. Until the first response
     * arrives they are still null or 0.
     */
    private String payType;
    private int gray;
    private TextView tvPayStatusDesc;
    private TextView tvPayAmount;
    private String orderId;

    /**
     * The launch is dropped with a toast when the id is an empty string, so the screen never opens
     * without an item id.
     */
    public static void startActivity(Context context, String itemId) {
        Intent intent = new Intent(context, YiQiPaiFeesDetailActivity.class);
        if (itemId.isEmpty()) {
            ToastUtils.showShortToast(context, "参数itemId为空");
            return;
        }
        intent.putExtra(AUCTION_ID_KEY, itemId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_fees_detail;
    }

    @Override
    protected YiQiPaiFeesDetailPresenter initPresenter() {
        return new YiQiPaiFeesDetailPresenter();
    }

    @Override
    protected void assignViews() {
        // The activity registers itself with ActivityManager before looking up any views.
        ActivityManager.getInstance().addActivity(this);
        rl_title = findViewById(R.id.rl_default_title);
        rl_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_Title = (TextView) findViewById(R.id.tv_title);
        tv_Title.setText(getResources().getString(R.string.fees_detail));
        llBrokerageFee = findViewById(R.id.ll_brokerage_fee);
        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_scroll_view);
        llBrokerageFeeNumber = findViewById(R.id.ll_brokerage_fee_number);

        tvPayStatus = findViewById(R.id.tv_pay_status);
        tvPayStatusDesc = findViewById(R.id.tv_pay_status_desc);
        ivTransactionPicture = findViewById(R.id.iv_transaction_picture);
        tvTransactionName = findViewById(R.id.tv_transaction_name);
        tvFeesAmount = findViewById(R.id.tv_fees_amount);
        tvSoftwareServiceFee = findViewById(R.id.tv_software_service_fee);
        tvSoftwareServiceFeeDesc = findViewById(R.id.tv_software_service_fee_desc);
        tvBrokerageFee = findViewById(R.id.tv_brokerage_fee);
        tvBrokerageFeeDesc = findViewById(R.id.tv_brokerage_fee_desc);
        tvServiceFeeNumber = findViewById(R.id.tv_service_fee_number);
        tvBrokerageFeeNumber = findViewById(R.id.tv_brokerage_fee_number);
        tvPaymentMethod = findViewById(R.id.tv_payment_method);
        tvHowToPay = findViewById(R.id.tv_how_to_pay);
        llTransferAccount = findViewById(R.id.ll_transfer_account);
        //收款信息
        tvReceiverBankUsername = findViewById(R.id.tv_receiver_bank_username);
        tvReceiverBankAccount = findViewById(R.id.tv_receiver_bank_account);
        tvReceiverBankName = findViewById(R.id.tv_receiver_bank_name);
        tvReceiverContactNumber = findViewById(R.id.tv_receiver_contact_number);
        //付款信息
        llPaymentAccount = findViewById(R.id.ll_payment_account);
        tvPayerUsername = findViewById(R.id.tv_payer_username);
        tvPayerCardNumber = findViewById(R.id.tv_payer_card_number);
        tvPayerBankName = findViewById(R.id.tv_payer_bank_name);
        tvPayerBankAddress = findViewById(R.id.tv_payer_bank_address);
        tvCopyUsername = findViewById(R.id.tv_copy_username);
        tvCopyAccount = findViewById(R.id.tv_copy_account);
        tvCopyBankName = findViewById(R.id.tv_copy_bank_name);
        tvCopyContactNumber = findViewById(R.id.tv_copy_contact_number);
        llPayTimeShow = findViewById(R.id.ll_pay_time);
        tvPayTime = findViewById(R.id.tv_pay_time);

        tvUnpaidTip = findViewById(R.id.tv_unpaid_tip);
        tvTipLargeTransfer = findViewById(R.id.tv_tip_large_transfer);
        tvTipOnlinePayment = findViewById(R.id.tv_tip_online_payment);
        llBottomButton = findViewById(R.id.ll_bottom_button);
        tvChangePaymentMethod = findViewById(R.id.tv_change_payment_method);
        tvPayFees = findViewById(R.id.tv_pay_fees);
        tvPayAmount = findViewById(R.id.tv_pay_amount);
    }

    @Override
    protected void registerListeners() {
        // Every click handler here uses throttleFirst(500 ms). Only the first tap in each
        // half-second window acts, so a double tap cannot open two screens or popups.
        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });

        // Opens the payment help page through Routers. This link is only visible when the pay type
        // is large transfer ("0").
        RxView.clicks(tvHowToPay).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Routers.open("https://help.example/ruhezhifu.html", mContext);
                    }
                });
        RxView.clicks(tvCopyUsername).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Copies whatever text the receiver view currently shows, which is the
                        // value set by the last showPoundageDetail. StringUtils.copyStr reports
                        // success as a boolean, and that picks which toast appears.
                        String c = tvReceiverBankUsername.getText().toString();
                        if (StringUtils.copyStr(mContext, c)) {
                            ToastUtils.showShortToast(mContext, "复制户名成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制户名失败");
                        }
                    }
                });
        RxView.clicks(tvCopyAccount).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String c = tvReceiverBankAccount.getText().toString();
                        if (StringUtils.copyStr(mContext, c)) {
                            ToastUtils.showShortToast(mContext, "复制账户成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制账户失败");
                        }
                    }
                });
        RxView.clicks(tvCopyBankName).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String c = tvReceiverBankName.getText().toString();
                        if (StringUtils.copyStr(mContext, c)) {
                            ToastUtils.showShortToast(mContext, "复制开户行成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制开户行失败");
                        }
                    }
                });
        RxView.clicks(tvCopyContactNumber).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String c = tvReceiverContactNumber.getText().toString();
                        if (StringUtils.copyStr(mContext, c)) {
                            ToastUtils.showShortToast(mContext, "复制联行号成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制联行号失败");
                        }
                    }
                });
        RxView.clicks(ivTransactionPicture).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Tapping the item picture opens the auction detail only when an auction
                        // id was received.
                        if (!TextUtils.isEmpty(auctionId)) {
                            AuctionDetailActivity.startActivity(YiQiPaiFeesDetailActivity.this.mContext, auctionId);
                        }
                    }
                });
        RxView.clicks(tvChangePaymentMethod).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The popup gets the current payType and gray so it can show the present
                        // choice. These are the values stored at the end of showPoundageDetail.
                        PopupChangePayMethodHelper popupChangePayMethodHelper = new PopupChangePayMethodHelper(getWindow().getDecorView(), mContext, payType, gray);
                        // The chosen type goes to the presenter together with the auction id. The
                        // outcome comes back through changePayTypeCallback.
                        popupChangePayMethodHelper.setOnOkClickListener(type -> mPresenter.changePayType(auctionId, type));
                        popupChangePayMethodHelper.showPopupWindow();
                    }
                });
        RxView.clicks(tvPayFees).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The service number stored as orderId is passed to the pay screen.
                        YiQiPaiPayActivity.start(YiQiPaiFeesDetailActivity.this, orderId);
                    }
                });
        // The detail is a single record, so load-more is turned off. Only pull-to-refresh reloads
        // data.
        pullToRefreshLayout.setHasMoreItems(false);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Even if a load-more fires, it just switches the flag back off and loads nothing.
                if (pullToRefreshLayout.isHasMoreItems()) {
                    pullToRefreshLayout.setHasMoreItems(false);
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // auctionId must be set here before onStart, because requestData sends it to the
        // presenter.
        auctionId = bundle.getString(AUCTION_ID_KEY);
    }

    private void requestData() {
        // The presenter replies asynchronously with showPoundageDetail on success. refreshComplete
        // ends the pull spinner.
        mPresenter.getPoundageDetail(auctionId);
    }

    @Override
    public void showPoundageDetail(PoundageDetailResult result) {
        // A timer left over from an earlier response is stopped first. Otherwise refreshes would
        // stack timers that all write to tvPayStatusDesc.
        cancelCountDownTime();
        // commissionType "0" means unpaid. Any other value is shown as paid.
        if (result.getCommissionType().equals("0")) { // 未支付
            String timeout = result.getPoundageLimitTime();
            tvPayStatus.setText("未支付");
            tvPayStatusDesc.setVisibility(View.VISIBLE);
            llPayTimeShow.setVisibility(View.GONE);
            // The link movement method lets the clickable hotline span in the unpaid tip take
            // taps.
            tvUnpaidTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvUnpaidTip.setText(getUnpaidTips());
            llBottomButton.setVisibility(View.VISIBLE);
            // While unpaid, pay type decides the actions. Large transfer ("0") shows the transfer
            // tip, online ("2") shows the pay button, and deposit deduction ("1") shows neither.
            // Any other code leaves both views as they were.
            if (result.getPayType().equals("0")) { //大额支付
                tvUnpaidTip.setVisibility(View.VISIBLE);
                tvPayFees.setVisibility(View.GONE);
            } else if (result.getPayType().equals("2")) { //在线支付
                tvUnpaidTip.setVisibility(View.GONE);
                tvPayFees.setVisibility(View.VISIBLE);
            } else if (result.getPayType().equals("1")) { //保证金扣除
                tvUnpaidTip.setVisibility(View.GONE);
                tvPayFees.setVisibility(View.GONE);
            }
            // The total length comes from the deadline string, and the timer ticks once per
            // second.
            countDownTimer = new CountDownTimer(TimeUtils.getRemainingMillisecond(timeout), 1000) {
                @Override
                public void onTick(long l) {
                    // The remaining time is recomputed from the deadline on every tick rather than
                    // taken from the tick argument, so the text follows the clock.
                    tvPayStatusDesc.setText("剩余时间：" + TimeUtils.getRemainingTime(timeout));
                }

                @Override
                public void onFinish() {
                    // When the deadline passes, the countdown text is replaced by the server
                    // remark.
                    tvPayStatusDesc.setText(result.getRemark());
                }
            }.start();
        } else {
            // remark不为空时显示在状态说明中
            if (result.getRemark().isEmpty()) {
                // Paid with an empty remark: the status description is hidden and only the pay
                // time is shown.
                tvPayStatus.setText("已支付");
                tvPayStatusDesc.setVisibility(View.GONE);
                llPayTimeShow.setVisibility(View.VISIBLE);
                tvPayTime.setText(result.getPayTime());
                tvUnpaidTip.setVisibility(View.GONE);
                llBottomButton.setVisibility(View.GONE);
            } else {
                // Paid with a remark: the remark fills the status description, and everything else
                // matches the empty-remark branch.
                tvPayStatus.setText("已支付");
                tvPayStatusDesc.setVisibility(View.VISIBLE);
                tvPayStatusDesc.setText(result.getRemark());
                llPayTimeShow.setVisibility(View.VISIBLE);
                tvPayTime.setText(result.getPayTime());
                tvUnpaidTip.setVisibility(View.GONE);
                llBottomButton.setVisibility(View.GONE);
            }

        }

        // These fields are filled whatever the status, with the image drawn at a corner radius of
        // 4.
        GlideUtils.loadRoundCornerImage(mContext, result.getItemPic(), ivTransactionPicture, 4);
        tvTransactionName.setText(result.getItemTitle());
        tvFeesAmount.setText(result.getFinishAmount());
        tvSoftwareServiceFee.setText("￥" + result.getSoftServiceFee());
        tvSoftwareServiceFeeDesc.setText("(" + result.getSoftRatio() + ")");
        // Without a commission number, both the commission amount row and the commission number
        // row are hidden.
        if (TextUtils.isEmpty(result.getCommissionNo())) {
            llBrokerageFee.setVisibility(View.GONE);
            llBrokerageFeeNumber.setVisibility(View.GONE);
        } else {
            tvBrokerageFee.setText("￥" + result.getCommissionAmount());
            tvBrokerageFeeNumber.setText(result.getCommissionNo());
            llBrokerageFee.setVisibility(View.VISIBLE);
            llBrokerageFeeNumber.setVisibility(View.VISIBLE);
        }
        // The amount starts as the text "NaN" and stays that way when parsing fails or
        // commissionPayType is neither 1 nor 2.
        String amount = "NaN";
        String commissionRemark = "";
        // Platform payment adds the software fee and the commission after removing thousands
        // separators. For example, "1,200.50" plus "300" gives 1200.5 + 300, which is shown as
        // "1500.5". An empty commission counts as "0".
        if (result.getCommissionPayType() == 1) { //通过平台支付：软件服务费+佣金
            try {
                amount = (Double.parseDouble(result.getSoftServiceFee().replaceAll(",", "")) + Double.parseDouble(TextUtils.isEmpty(result.getCommissionAmount()) ? "0" : result.getCommissionAmount().replaceAll(",", ""))) + "";
            } catch (Exception e) {
                // Any parse error is caught and shown as a toast. The amount keeps its starting
                // text, but the platform remark is still set.
                ToastUtils.showShortToast(mActivity, "金额解析异常~");
            }
            commissionRemark = "，通过平台支付";
        } else if (result.getCommissionPayType() == 2) {  //线下支付
            amount = result.getSoftServiceFee();
            commissionRemark = "，线下自行支付";
        }
        // The amount string is shown as-is after the yuan sign. The platform sum takes Java's
        // double formatting, so 1500.0 is shown as "1500.0".
        tvPayAmount.setText("￥" + amount);
        // This builds the commission formula text. For example, finishAmount "10000" and ratio
        // "5%" on platform payment give "(10000*5%，通过平台支付)".
        tvBrokerageFeeDesc.setText("(" + result.getFinishAmount() + "*" + result.getCommissionRatio() + commissionRemark + ")");
        tvServiceFeeNumber.setText(result.getServiceNo());
        // Pay type decides which payment sections appear. Only large transfer shows the how-to-pay
        // link, the receiver and payer accounts, and the large-transfer tip. Online and deposit
        // deduction show the online-payment tip instead.
        if (result.getPayType().equals("0")) { //大额支付
            tvPaymentMethod.setText("大额支付");
            tvHowToPay.setVisibility(View.VISIBLE);
            llTransferAccount.setVisibility(View.VISIBLE);
            llPaymentAccount.setVisibility(View.VISIBLE);
            tvTipLargeTransfer.setVisibility(View.VISIBLE);
            tvTipOnlinePayment.setVisibility(View.GONE);
        } else if (result.getPayType().equals("2")) { //在线支付
            tvPaymentMethod.setText("在线支付");
            tvHowToPay.setVisibility(View.GONE);
            llTransferAccount.setVisibility(View.GONE);
            llPaymentAccount.setVisibility(View.GONE);
            tvTipOnlinePayment.setVisibility(View.VISIBLE);
            tvTipLargeTransfer.setVisibility(View.GONE);
        } else if (result.getPayType().equals("1")) { //保证金扣除
            tvPaymentMethod.setText("保证金扣除");
            tvHowToPay.setVisibility(View.GONE);
            llTransferAccount.setVisibility(View.GONE);
            llPaymentAccount.setVisibility(View.GONE);
            tvTipOnlinePayment.setVisibility(View.VISIBLE);
            tvTipLargeTransfer.setVisibility(View.GONE);
        }
        tvReceiverBankUsername.setText(result.getReceiverName());
        tvReceiverBankAccount.setText(result.getReceiverBankAcc());
        tvReceiverBankName.setText(result.getReceiverBankName());
        tvReceiverContactNumber.setText(result.getReceiverBankBranchNo());
        tvPayerUsername.setText(result.getPayerName());
        tvPayerCardNumber.setText(result.getPayerBankNo());
        tvPayerBankName.setText(result.getPayerBankName());
        tvPayerBankAddress.setText(result.getPayerBankProvStr() + result.getPayerBankCityStr());
        link = result.getItemDetailSkipLink();
        // These values are kept for the click handlers. Since orderId is set to the service
        // number, the pay button always uses the number currently on screen.
        payType = result.getPayType();
        gray = result.getGray();
        orderId = result.getServiceNo();
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void refreshComplete() {
        // The spinner is only cleared when a refresh is in progress. For example, the load on
        // onStart does not start one.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void changePayTypeCallback(boolean b) {
        // On success the detail is fetched again so the status, the sections and the stored
        // payType all show the new method. On failure the screen keeps its old data and only a
        // toast is shown.
        if (b) {
            mPresenter.getPoundageDetail(auctionId);
        } else {
            ToastUtils.showShortToast(mContext, "更换支付方式失败，请稍后重试~");
        }
    }

    private void cancelCountDownTime() {
        // Nulling the field after cancel lets this method be called any number of times, from both
        // showPoundageDetail and onStop.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The data is reloaded on every start, so returning from the pay screen shows the updated
        // status. This also restarts the countdown cancelled in onStop.
        requestData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown stops while the screen is not visible, so ticks no longer update hidden
        // views.
        cancelCountDownTime();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    private SpannableString getUnpaidTips() {
        SpannableString spanStr = new SpannableString("请按照以下信息及时完成手续费转账汇款，若已支付，请耐心等待手续费到账。在30分钟后，仍为“未支付”状态，请联系客服13000000000为您处理。");
        // Only the hotline digits are clickable. setSpan starts at the length of the text before
        // the number and ends at that length plus the digits. If the tip text changes, all three
        // strings must change together. With EXCLUSIVE_INCLUSIVE, text inserted right after the
        // number would also join the span.
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the number calls the hotline through IntentUtils.
                IntentUtils.call(mContext, "13000000000");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The span keeps the default link state except for the color, which is set to
                // blue, and the underline, which is removed.
                ds.setColor(Color.parseColor("#2A9FFF"));
                ds.setUnderlineText(false);
            }
        };
        // 只有客服电话可点击
        spanStr.setSpan(span, "请按照以下信息及时完成手续费转账汇款，若已支付，请耐心等待手续费到账。在30分钟后，仍为“未支付”状态，请联系客服".length(), "请按照以下信息及时完成手续费转账汇款，若已支付，请耐心等待手续费到账。在30分钟后，仍为“未支付”状态，请联系客服13000000000".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spanStr;
    }
}
