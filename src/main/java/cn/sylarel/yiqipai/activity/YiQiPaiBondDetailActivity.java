/*
 * Shows the deposit (bond) detail screen for one auction item, with its payment status, amount,
 * and bank transfer or online payment details. The caller passes an id through startActivity.
 * getExtras stores it as auctionId, and each onStart asks the presenter for the detail with that
 * id. The presenter answers through showBondDetail, which rebuilds every status-dependent view,
 * starts a payment countdown while the deposit is unpaid, and saves payType, gray and orderId for
 * the click handlers set up in registerListeners. The countdown timer is the only long-lived
 * state: it is cancelled before each rebind and in onStop.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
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
import cn.sylarel.yiqipai.model.response.YiQiPaiBondDetailResponse;
import cn.sylarel.yiqipai.presenter.YiQiPaiBondDetailContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiBondDetailPresenter;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.TimeUtils;
import cn.sylarel.yiqipai.widget.popup.PopupChangePayMethodHelper;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class YiQiPaiBondDetailActivity extends BaseActivity<YiQiPaiBondDetailPresenter> implements YiQiPaiBondDetailContract.View {

    /**
     * Intent extra key used both to write the id in startActivity and to read it back in
     * getExtras, so the two always agree even though the value is an item id.
     */
    private static final String AUCTION_ID_KEY = "orderId";
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_Title;
    private TextView tvTipInfo;
    private PullToRefreshLayout pullToRefreshLayout;

    private TextView tvPayStatus;
    private TextView tvPayStatusDesc;
    private ImageView ivTransactionPicture;
    private TextView tvTransactionName;
    private TextView tvFeesAmount;
    private TextView tvBrokerageFeeNumber;

    private TextView tvPaymentMethod;
    private TextView tvHowToPay;
    private LinearLayout llTransferAccount;
    private TextView tvReceiverBankUsername;
    private TextView tvReceiverBankAccount;
    private TextView tvReceiverBankName;
    private TextView tvReceiverContactNumber;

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

    private TextView tvUnpaidTip;

    private LinearLayout llBottomButton;
    private TextView tvChangePaymentMethod;
    private TextView tvPayFees;
    private TextView tvPayAmount;

    /**
     * Holds the running payment countdown, or null when none is running; cancelCountDownTime is
     * the only place that stops and clears it.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Id read from the launching intent; every detail request and every reload after a pay-type
     * change uses it.
     */
    private String auctionId;
    /**
     * Item id taken from the latest response; it stays null until the first showBondDetail, so the
     * picture and change-pay handlers do nothing before data arrives.
     */
    private String itemId;
    private String link;
    /**
     * Order number from the latest response, passed to the payment screen by the pay button.
     */
    private String orderId;
    /**
     * Payment type code from the latest response: 0 is large bank transfer, 2 is online payment.
     * Before the first response it is 0.
     */
    private int payType;
    private int gray;

    private LinearLayout llStatusTime;
    private TextView tvStatusTimeName;
    private TextView tvStatusTimeTime;

    /**
     * An empty id shows a toast and returns without starting the screen, so the detail screen
     * never opens without an id.
     */
    public static void startActivity(Context context, String itemId) {
        Intent intent = new Intent(context, YiQiPaiBondDetailActivity.class);
        if (itemId.isEmpty()) {
            ToastUtils.showShortToast(context, "参数itemId为空");
            return;
        }
        intent.putExtra(AUCTION_ID_KEY, itemId);
        context.startActivity(intent);
    }

    @Override
    protected YiQiPaiBondDetailPresenter initPresenter() {
        return new YiQiPaiBondDetailPresenter();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_bond_detail;
    }

    @Override
    protected void assignViews() {
        // Registers this screen with the shared activity stack.
        ActivityManager.getInstance().addActivity(this);
        rl_title = findViewById(R.id.rl_default_title);
        rl_title.setBackgroundColor(Color.parseColor("#FFFFFF"));

        iv_back = findViewById(R.id.iv_back);
        tv_Title = findViewById(R.id.tv_title);
        tv_Title.setText(getResources().getString(R.string.bond_detail));
        tvTipInfo = findViewById(R.id.tv_tip_info);
        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_scroll_view);

        tvPayStatus = findViewById(R.id.tv_pay_status);
        tvPayStatusDesc = findViewById(R.id.tv_pay_status_desc);
        ivTransactionPicture = findViewById(R.id.iv_transaction_picture);
        tvTransactionName = findViewById(R.id.tv_transaction_name);
        tvFeesAmount = findViewById(R.id.tv_fees_amount);
        tvBrokerageFeeNumber = findViewById(R.id.tv_brokerage_fee_number);

        tvPaymentMethod = findViewById(R.id.tv_payment_method);
        tvHowToPay = findViewById(R.id.tv_how_to_pay);
        llTransferAccount = findViewById(R.id.ll_transfer_account);
        tvReceiverBankUsername = findViewById(R.id.tv_receiver_bank_username);
        tvReceiverBankAccount = findViewById(R.id.tv_receiver_bank_account);
        tvReceiverBankName = findViewById(R.id.tv_receiver_bank_name);
        tvReceiverContactNumber = findViewById(R.id.tv_receiver_contact_number);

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

        llBottomButton = findViewById(R.id.ll_bottom_button);
        tvChangePaymentMethod = findViewById(R.id.tv_change_payment_method);
        tvPayFees = findViewById(R.id.tv_pay_fees);
        tvPayAmount = findViewById(R.id.tv_pay_amount);

        llStatusTime = findViewById(R.id.ll_status_time);
        tvStatusTimeName = findViewById(R.id.tv_status_time_name);
        tvStatusTimeTime = findViewById(R.id.tv_status_time_time);

    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {

        // Each click stream uses throttleFirst(500 ms), so only the first tap in any half second
        // counts. For example, a double tap on the pay button opens one payment screen, not two.
        RxView.clicks(iv_back)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        finish();
                    }
                });

        RxView.clicks(tvHowToPay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Routers.open("https://help.example/how-to-pay.html", mContext);
                    }
                });

        // The four copy buttons each copy the text currently shown in the matching receiver field,
        // so they copy whatever the last showBondDetail bound. The toast reports the boolean that
        // StringUtils.copyStr returns.
        RxView.clicks(tvCopyUsername)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String copyStr = tvReceiverBankUsername.getText().toString();
                        if (StringUtils.copyStr(mContext, copyStr)) {
                            ToastUtils.showShortToast(mContext, "复制户名成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制户名失败");
                        }
                    }
                });

        RxView.clicks(tvCopyAccount)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String copyStr = tvReceiverBankAccount.getText().toString();
                        if (StringUtils.copyStr(mContext, copyStr)) {
                            ToastUtils.showShortToast(mContext, "复制账户成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制账户失败");
                        }
                    }
                });

        RxView.clicks(tvCopyBankName)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String copyStr = tvReceiverBankName.getText().toString();
                        if (StringUtils.copyStr(mContext, copyStr)) {
                            ToastUtils.showShortToast(mContext, "复制开户行成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制开户行失败");
                        }
                    }
                });

        RxView.clicks(tvCopyContactNumber)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String copyStr = tvReceiverContactNumber.getText().toString();
                        if (StringUtils.copyStr(mContext, copyStr)) {
                            ToastUtils.showShortToast(mContext, "复制联行号成功");
                        } else {
                            ToastUtils.showShortToast(mContext, "复制联行号失败");
                        }
                    }
                });

        // Opens the auction item page only after a response has supplied itemId.
        RxView.clicks(ivTransactionPicture)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (!TextUtils.isEmpty(itemId)) {
                            AuctionDetailActivity.startActivity(mContext, itemId);
                        }
                    }
                });

        // The popup starts from the saved payType (as a string) and gray. When the user confirms,
        // the presenter changes the pay type, and changePayTypeCallback then reloads the detail.
        RxView.clicks(tvChangePaymentMethod)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        PopupChangePayMethodHelper popupChangePayMethodHelper =
                                new PopupChangePayMethodHelper(getWindow().getDecorView(), mContext, String.valueOf(payType), gray);
                        popupChangePayMethodHelper.setOnOkClickListener((newPayType) -> {
                            if (!TextUtils.isEmpty(itemId)) {
                                mPresenter.changePayType(itemId, newPayType);
                            }
                        });
                        popupChangePayMethodHelper.showPopupWindow();
                    }
                });

        RxView.clicks(tvPayFees)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Uses orderId saved by the last showBondDetail; the button is only made
                        // visible after a response has set it.
                        YiQiPaiPayActivity.start(YiQiPaiBondDetailActivity.this, orderId);
                    }
                });

        // Paging is switched off for this single-record screen, so a pull down only triggers a
        // reload.
        pullToRefreshLayout.setHasMoreItems(false);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull down reloads through the same path as onStart; the presenter is expected
                // to call refreshComplete to stop the spinner.
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Clears the more-items flag if a load-more gesture still arrives, because there
                // is never a second page.
                if (pullToRefreshLayout.isHasMoreItems()) {
                    pullToRefreshLayout.setHasMoreItems(false);
                }
            }
        });

    }

    @Override
    protected void getExtras(Bundle intent) {
        auctionId = intent.getString(AUCTION_ID_KEY);
    }

    /**
     * Single entry point for loading the detail; it is used by onStart and by pull to refresh.
     */
    private void requestData() {
        mPresenter.getBondDetail(auctionId);
    }

    @Override
    public void showBondDetail(YiQiPaiBondDetailResponse response) {
        // Stops any earlier countdown first. Otherwise a reload would leave two timers writing
        // into the same status line.
        cancelCountDownTime();
        itemId = response.getItemId();
        // Every optional row is hidden first. The steps below then make visible only what this
        // response needs, so rows from a previous status never linger.
        tvPayStatusDesc.setVisibility(View.GONE);
        llPayTimeShow.setVisibility(View.GONE);
        tvUnpaidTip.setVisibility(View.GONE);
        llStatusTime.setVisibility(View.GONE);
        // getDepositStatus must run after the reset above, because for some statuses it makes the
        // status-time row visible again and fills it in.
        tvPayStatus.setText(getDepositStatus(response.getDepositStatus(), response));
        if (response.getDepositStatus() == 0) {
            String poundageLimitTime = response.getPayLimitTime();
            // The timer runs for the milliseconds left until the pay deadline and ticks once a
            // second. Each tick recomputes the text from the deadline itself rather than from the
            // tick argument. When it ends, the remark replaces the countdown.
            countDownTimer = new CountDownTimer(TimeUtils.getRemainingMillisecond(poundageLimitTime), 1000) {
                @Override
                public void onTick(long l) {
                    tvPayStatusDesc.setText("剩余时间：" + TimeUtils.getRemainingTime(poundageLimitTime));
                }

                @Override
                public void onFinish() {
                    tvPayStatusDesc.setText(response.getRemark());
                }
            }.start();

            tvPayStatusDesc.setVisibility(View.VISIBLE);
        }
        // A non-empty remark is shown at once. For an unpaid deposit the countdown ticks overwrite
        // it with the remaining time until the timer finishes.
        if(!response.getRemark().isEmpty()){
            tvPayStatusDesc.setText(response.getRemark());
            tvPayStatusDesc.setVisibility(View.VISIBLE);
        }
        // The clickable tip applies only to unpaid bank transfers. LinkMovementMethod is required
        // so the ClickableSpan in the text actually receives taps.
        if (response.getDepositStatus() == 0 && response.getPayType() == 0) {
            tvUnpaidTip.setVisibility(View.VISIBLE);
            tvUnpaidTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvUnpaidTip.setText(getUnpaidTips());
        }
        tvBrokerageFeeNumber.setText(response.getOrderNo());
        GlideUtils.loadRoundCornerImage(mContext, response.getItemPic(), ivTransactionPicture, 4);
        tvTransactionName.setText(response.getItemTitle());
        tvFeesAmount.setText(response.getDepositAmount() + "");
        tvPayAmount.setText("￥" + response.getDepositAmount());
        // Only codes 0 and 2 change the payment rows. Any other code leaves these rows as the
        // previous bind or the layout left them.
        if (response.getPayType() == 0) {
            tvPaymentMethod.setText("大额转账");
            tvHowToPay.setVisibility(View.VISIBLE);
            llTransferAccount.setVisibility(View.VISIBLE);
            llPaymentAccount.setVisibility(View.VISIBLE);
        } else if (response.getPayType() == 2) {
            tvPaymentMethod.setText("在线支付");
            tvHowToPay.setVisibility(View.GONE);
            llTransferAccount.setVisibility(View.GONE);
            llPaymentAccount.setVisibility(View.GONE);
        }
        // A pay time is shown for every status other than unpaid (0).
        if (response.getDepositStatus() != 0) {
            llPayTimeShow.setVisibility(View.VISIBLE);
            tvPayTime.setText(response.getPayTime());
        }
        tvReceiverBankUsername.setText(response.getReceiverName());
        tvReceiverBankAccount.setText(response.getReceiverAcc());
        tvReceiverBankName.setText(response.getReceiverBankName());
        tvReceiverContactNumber.setText(response.getReceiverBankBranchNo());

        tvPayerUsername.setText(response.getPayerName());
        tvPayerCardNumber.setText(response.getPayerBankCardNo());
        tvPayerBankName.setText(response.getPayerBankName());
        // Province and city strings are joined directly, with no separator between them.
        tvPayerBankAddress.setText(response.getPayerBankProvStr() + response.getPayerBankCityStr());

        if (response.getPayType() == 0) {
            tvTipInfo.setText(mContext.getResources().getString(R.string.item_large_bond_desc));
        } else if (response.getPayType() == 2) {
            tvTipInfo.setText(mContext.getResources().getString(R.string.online_bond_reminder));
        }

        // Action buttons appear only for item status 3 or 4. Within those, an unpaid transfer
        // shows only the change-method button, and an unpaid online payment shows both buttons.
        // Once the deposit status is no longer 0, both buttons are hidden. Every other item status
        // hides both buttons.
        if (response.getItemStatus() == 3 || response.getItemStatus() == 4) {
            tvChangePaymentMethod.setVisibility(View.VISIBLE);
            tvPayFees.setVisibility(View.VISIBLE);
            if (response.getDepositStatus() == 0) {
                if (response.getPayType() == 0) {
                    tvPayFees.setVisibility(View.GONE);
                } else if (response.getPayType() == 2) {
                    tvPayFees.setVisibility(View.VISIBLE);
                }
            } else {
                tvChangePaymentMethod.setVisibility(View.GONE);
                tvPayFees.setVisibility(View.GONE);
            }

        } else {
            tvChangePaymentMethod.setVisibility(View.GONE);
            tvPayFees.setVisibility(View.GONE);
        }
        // These are saved last, so the click handlers always use the values from the most recently
        // bound response.
        payType = response.getPayType();
        gray = response.getGray();
        orderId = response.getOrderNo();
    }


    /**
     * Maps the deposit status code to its label and, as a side effect, fills the extra rows some
     * statuses need. Codes 2, 4 and 5 show the status-time row with their own caption and time.
     * Code 3 can relabel the pay button. Any code outside 0 to 5 returns an empty label and
     * changes no views.
     */
    public String getDepositStatus(int status, YiQiPaiBondDetailResponse response) {
        String result = "";
        switch (status) {
            case 0:
                result = "未支付";
                break;
            case 1:
                result = "已支付";
                break;
            case 2:
                result = "已返还";
                tvStatusTimeName.setText("返还时间：");
                tvStatusTimeTime.setText(response.getReturnTime());
                llStatusTime.setVisibility(View.VISIBLE);
                break;
            case 3:
                result = "待返还";
                // Only an exact match on this remark text turns the pay button into a resubmit
                // button.
                if (!response.getRemark().isEmpty() && response.getRemark().equals("反还失败")) {
                    tvPayFees.setVisibility(View.VISIBLE);
                    tvPayFees.setText("重新提交");
                }
                break;
            case 4:
                result = "已转货款";
                tvStatusTimeName.setText("转款时间：");
                tvStatusTimeTime.setText(response.getTransferTime());
                llStatusTime.setVisibility(View.VISIBLE);
                break;
            case 5:
                result = "逾期扣除";
                tvStatusTimeName.setText("扣除时间：");
                tvStatusTimeTime.setText(response.getDeductTime());
                llStatusTime.setVisibility(View.VISIBLE);
                break;
        }
        return result;
    }

    @Override
    public void showCreateBond(YiQiPaiBondDetailResponse response) {

    }

    @Override
    public void refreshComplete() {
        // Stops the spinner only if a refresh is in progress, so calling this after a load started
        // by onStart has no effect.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void changePayTypeCallback(boolean isSuc) {
        if (isSuc) {
            mPresenter.getBondDetail(auctionId);
        } else {
            ToastUtils.showShortToast(mContext, "更换支付方式失败，请稍后重试~");
        }
    }


    @Override
    public void showError() {

    }

    /**
     * Safe to call repeatedly: after the first call the field is null and later calls do nothing.
     */
    private void cancelCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the screen comes to the foreground, so returning from the payment
        // screen shows the updated status.
        requestData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the screen is not visible. onStart reloads the data, and that
        // rebind starts a fresh timer if the deposit is still unpaid.
        cancelCountDownTime();
    }

    /**
     * Builds the unpaid tip with the phone number as a tappable span. The span offsets are fixed
     * numbers, so any change to this text must keep them aligned with the number's position.
     */
    private SpannableString getUnpaidTips() {
        String content = "请按照以下信息及时完成保证金转账汇款，若已支付，请耐心等待保证到账。在30分钟后，仍为“未支付”状态，请联系客服12345678901为您处理。";
        SpannableString spannableString = new SpannableString(content);
        // characters 56..67 are the service phone number, made clickable to dial it
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the number hands it to IntentUtils.call to dial.
                IntentUtils.call(mContext, "12345678901");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing, then overrides the color and removes the
                // underline, so the number looks like colored text rather than an underlined link.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2A9FFF"));
                ds.setUnderlineText(false);
            }
        }, 56, 67, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
