/*
 * Shows the balance (final) payment details for one auction item and lets the user act on them.
 * The item id arrives as an intent extra, and each onStart asks the presenter for the detail. The
 * presenter answers through showPoundageDetail, which stores the result, redraws every section
 * and, while the balance is unpaid, runs a countdown to the payment deadline. Click handlers read
 * that stored result and the payType, gray and orderId fields it fills in, and several check the
 * result for null first. A pay-method change goes through the presenter and, on success, reloads
 * the detail, while onStop cancels the countdown.
 */
package cn.sylarel.yiqipai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.sylarel.yiqipai.model.response.AddressResponse;
import cn.sylarel.yiqipai.model.result.BalancePaymentDetailResult;
import cn.sylarel.yiqipai.presenter.YiQiPaiBalancePaymentDetailContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiBalancePaymentDetailPresenter;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.TimeUtils;
import cn.sylarel.yiqipai.widget.popup.PopupChangePayMethodHelper;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 一起拍尾款详情
 */
public class YiQiPaiBalancePaymentDetailActivity extends BaseActivity<YiQiPaiBalancePaymentDetailPresenter>
        implements YiQiPaiBalancePaymentDetailContract.View {

    /**
     * Extra key written by startActivity and read back by getExtras, so both sides must use this
     * same constant.
     */
    private static final String AUCTION_ID_KEY = "itemId";
    private ImageView iv_back;
    private RelativeLayout rl_title;
    private TextView tv_Title;
    private RelativeLayout rlAddressAdd;
    private TextView tvAdd;
    private LinearLayout llAddressModify;
    private TextView tvModify;
    private TextView tvOfflinePayment;
    private TextView tvContactName;
    private TextView tvContactAddress;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayout llPay;
    private TextView tvPayStatus;
    private TextView tvPayStatusDesc;
    private TextView tvTipInfo;
    private ImageView ivTransactionPicture;
    private TextView tvTransactionName;
    private TextView tvFeesAmount;
    private LinearLayout llContact;
    private TextView tvSoftwareServiceFee;
    private TextView tvSoftwareServiceFeeDesc;
    private TextView tvBrokerageFee;
    private TextView tvBrokerageFeeDesc;
    private TextView tvServiceFeeNumber;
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
    /**
     * Item id from the launching intent, used for every detail request and reload.
     */
    private String auctionId;
    private TextView tvPayAmount;
    private String link;
    private int payType;//支付方式
    /**
     * Copied from the last result and handed unchanged to the pay-method popup.
     */
    private int gray;

    /**
     * Latest detail from the presenter; null until the first response arrives, which is why
     * several click handlers test it before use.
     */
    private BalancePaymentDetailResult mPoundageDetailResult;
    /**
     * At most one countdown exists at a time; it is null whenever none is running, so
     * cancelCountDownTime can safely be called repeatedly.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Final order number from the last result, passed to the pay screen when the user pays online.
     */
    private String orderId;

    /**
     * Starts the screen for an item id; an empty id only shows a toast and the activity is not
     * launched.
     */
    public static void startActivity(Context mContext, String itemId) {
        Intent intent = new Intent(mContext, YiQiPaiBalancePaymentDetailActivity.class);
        if (itemId.isEmpty()) {
            ToastUtils.showShortToast(mContext, "参数itemId为空");
        } else {
            intent.putExtra(AUCTION_ID_KEY, itemId);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_balance_payment_detail;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected YiQiPaiBalancePaymentDetailPresenter initPresenter() {
        return new YiQiPaiBalancePaymentDetailPresenter();
    }

    @Override
    protected void assignViews() {
        // Registers this screen with the shared ActivityManager instance before any views are
        // looked up.
        ActivityManager.getInstance().addActivity(this);
        rl_title = findViewById(R.id.rl_default_title);
        tvTipInfo = findViewById(R.id.tv_tip_info);
        rl_title.setBackgroundColor(Color.parseColor("#FFFFFF"));
        iv_back = findViewById(R.id.iv_back);
        tv_Title = findViewById(R.id.tv_title);
        tv_Title.setText("尾款详情");
        rlAddressAdd = findViewById(R.id.rl_address_add);
        tvAdd = findViewById(R.id.tv_add);
        llAddressModify = findViewById(R.id.ll_address_modify);
        tvModify = findViewById(R.id.tv_modify);
        tvOfflinePayment = findViewById(R.id.tv_offline_payment);
        tvContactName = findViewById(R.id.tv_contact_name);
        tvContactAddress = findViewById(R.id.tv_contact_address);
        pullToRefreshLayout = findViewById(R.id.pull_to_refresh_scroll_view);
        llPay = findViewById(R.id.ll_pay);
        tvPayStatus = findViewById(R.id.tv_pay_status);
        tvPayStatusDesc = findViewById(R.id.tv_pay_status_desc);
        ivTransactionPicture = findViewById(R.id.iv_transaction_picture);
        tvTransactionName = findViewById(R.id.tv_transaction_name);
        tvFeesAmount = findViewById(R.id.tv_fees_amount);
        llContact = findViewById(R.id.ll_contact);
        tvSoftwareServiceFee = findViewById(R.id.tv_software_service_fee);
        tvSoftwareServiceFeeDesc = findViewById(R.id.tv_software_service_fee_desc);
        tvBrokerageFee = findViewById(R.id.tv_brokerage_fee);
        tvBrokerageFeeDesc = findViewById(R.id.tv_brokerage_fee_desc);
        tvServiceFeeNumber = findViewById(R.id.tv_service_fee_number);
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

    }

    @Override
    protected void registerListeners() {
        // Every click stream uses throttleFirst(500 ms), so only the first tap in each half-second
        // window is handled, which keeps a double tap from opening a screen or dialog twice.
        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        RxView.clicks(tvHowToPay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Opens the how-to-pay guide page through Routers.
                Routers.open("https://pay-guide.example/ruhezhifu.html", mContext);
            }
        });
        RxView.clicks(tvAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mPoundageDetailResult != null) {
                    // "-100" tells EditAddressActivity that there is no existing address and it
                    // should add one. A result without an address object gets a new, empty one.
                    AddressResponse address = mPoundageDetailResult.getAddressVO() != null ? mPoundageDetailResult.getAddressVO() : new AddressResponse();
                    address.setAddressId("-100");//拿不到地址Id是时认为是添加地址
                    // The order number and item id are attached to the address before it is handed
                    // to the edit screen.
                    address.setFinalOrderNo(mPoundageDetailResult.getFinalOrderNo());
                    address.setItemId(mPoundageDetailResult.getItemId());
                    EditAddressActivity.start(mContext, address);
                }

            }
        });
        RxView.clicks(tvModify).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {//修改地址则需要把finalOrderNO和itemId传过去
                if (mPoundageDetailResult != null) {
                    // This writes onto the address object held inside the cached result, so the
                    // stored result itself is changed before it is passed on.
                    mPoundageDetailResult.getAddressVO().setFinalOrderNo(mPoundageDetailResult.getFinalOrderNo());
                    mPoundageDetailResult.getAddressVO().setItemId(mPoundageDetailResult.getItemId());
                    EditAddressActivity.start(mContext, mPoundageDetailResult.getAddressVO());
                }
            }
        });
        RxView.clicks(tvCopyUsername).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Copies whatever text the receiver field currently shows, meaning the values
                // drawn by the last showPoundageDetail; copyStr's boolean result picks the success
                // or failure toast.
                if (StringUtils.copyStr(mContext, tvReceiverBankUsername.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "复制户名成功");
                } else {
                    ToastUtils.showShortToast(mContext, "复制户名失败");
                }
            }
        });
        RxView.clicks(tvCopyAccount).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (StringUtils.copyStr(mContext, tvReceiverBankAccount.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "复制账户成功");
                } else {
                    ToastUtils.showShortToast(mContext, "复制账户失败");
                }

            }
        });
        RxView.clicks(tvCopyBankName).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (StringUtils.copyStr(mContext, tvReceiverBankName.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "复制开户行成功");
                } else {
                    ToastUtils.showShortToast(mContext, "复制开户行失败");
                }

            }
        });
        RxView.clicks(tvCopyContactNumber).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (StringUtils.copyStr(mContext, tvReceiverContactNumber.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "复制联行号成功");
                } else {
                    ToastUtils.showShortToast(mContext, "复制联行号失败");
                }

            }
        });
        // Tapping the item picture opens the auction detail screen for the same item id.
        RxView.clicks(ivTransactionPicture).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mPoundageDetailResult != null) {
                    AuctionDetailActivity.startActivity(mContext, mPoundageDetailResult.getItemId());
                }

            }
        });
        RxView.clicks(tvChangePaymentMethod).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                PopupChangePayMethodHelper popupChangePayMethodHelper =
                        new PopupChangePayMethodHelper(getWindow().getDecorView(), mContext, payType + "", gray);
                // After confirmation the presenter sends the change request; its outcome returns
                // through changePayTypeCallback, which reloads the detail on success.
                popupChangePayMethodHelper.setOnOkClickListener(changedPayType -> {
                    if (!TextUtils.isEmpty(mPoundageDetailResult.getItemId())) {
                        mPresenter.changePayType(mPoundageDetailResult.getItemId(), changedPayType);
                    }
                });
                popupChangePayMethodHelper.showPopupWindow();
            }
        });
        RxView.clicks(tvPayFees).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // A soft status of 0 means the software service fee is still unpaid; the dialog
                // then routes to that fee's screen for the same item instead of starting the
                // balance payment.
                if (mPoundageDetailResult != null && mPoundageDetailResult.getSoftStatus() == 0) {
                    new AlertDialog.Builder(mContext).setMessage("请先支付软件服务费").
                            setPositiveButton("去支付", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    YiQiPaiFeesDetailActivity.startActivity(mContext, mPoundageDetailResult.getItemId());
                                    dialog.dismiss();
                                }
                            }).
                            setNegativeButton("稍后", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).create().show();
                } else {
                    // Pays the balance using orderId, the final order number stored by the last
                    // showPoundageDetail.
                    YiQiPaiPayActivity.start(YiQiPaiBalancePaymentDetailActivity.this, orderId);
                }
            }
        });
        RxView.clicks(tvOfflinePayment).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mPoundageDetailResult != null) {
                    // Shows the handling organisation's name and phone from the result; the dial
                    // button hands that same phone to IntentUtils.call.
                    new AlertDialog.Builder(mContext).setMessage("处置机构：" + mPoundageDetailResult.getOrgName() + "\n" +
                            "联系电话：" + mPoundageDetailResult.getOrgMobile()).setTitle("联系拍卖机构").
                            setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    IntentUtils.call(mContext, mPoundageDetailResult.getOrgMobile());
                                    dialog.dismiss();
                                }
                            }).
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).create().show();
                }
            }
        });
        // The list never pages: hasMoreItems starts false and onLoadMore only clears it again, so
        // pull-to-refresh is the only gesture that triggers a reload.
        pullToRefreshLayout.setHasMoreItems(false);
        pullToRefreshLayout.setOnRefreshListener(new PullRefreshLayoutBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout.isHasMoreItems()) {
                    pullToRefreshLayout.setHasMoreItems(false);
                }
            }
        });
    }

    /**
     * Left empty because the first load happens in onStart, which also runs again each time the
     * screen returns to the foreground.
     */
    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle extras) {
        // Reads the item id under the same key startActivity wrote it with.
        auctionId = extras.getString(AUCTION_ID_KEY);
    }

    /**
     * Every reload path (onStart, pull-to-refresh) comes through here; the answer arrives
     * asynchronously in showPoundageDetail.
     */
    private void requestData() {
        mPresenter.getPoundageDetail(auctionId);
    }

    /**
     * Commission type drives the status (0 unpaid, 1 paid, 2 offline, 3 closed) and pay type
     * drives the method (0 large transfer, 2 online, 3 offline). Because the same views are
     * redrawn on every refresh, the method first hides the optional sections and then reopens only
     * the ones the current state needs.
     */
    @Override
    public void showPoundageDetail(final BalancePaymentDetailResult result) {
        mPoundageDetailResult = result;
        // Stops the timer left over from the previous response so two timers never write to the
        // status line at once.
        cancelCountDownTime();
        tvUnpaidTip.setVisibility(View.GONE);
        tvPayStatusDesc.setVisibility(View.GONE);
        llTransferAccount.setVisibility(View.GONE);
        llPaymentAccount.setVisibility(View.GONE);
        tvOfflinePayment.setVisibility(View.GONE);
        if (result.getCommissionType() == 0) {
            tvPayStatus.setText("未支付");
            // The unpaid tip holds a ClickableSpan, and span clicks only reach it once a
            // LinkMovementMethod is set on the view.
            tvUnpaidTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvUnpaidTip.setText(getUnpaidTips());
            tvPayStatusDesc.setVisibility(View.VISIBLE);
            final String poundageLimitTime = result.getFinalPayLimitTime();
            tvTipInfo.setText(mContext.getResources().getString(R.string.balance_payment_tips));
            // The timer runs for the milliseconds left until the pay deadline and ticks every
            // second; if the deadline has already passed the length is not positive, and
            // CountDownTimer.start then calls onFinish straight away, so the remark is shown
            // instead of a countdown.
            countDownTimer = new CountDownTimer(TimeUtils.getRemainingMillisecond(poundageLimitTime), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Recomputes the remaining time from the deadline string on each tick rather
                    // than from millisUntilFinished.
                    tvPayStatusDesc.setText("剩余时间：" + TimeUtils.getRemainingTime(poundageLimitTime));
                }

                @Override
                public void onFinish() {
                    tvPayStatusDesc.setText(result.getRemark());
                }
            }.start();
        } else if (result.getCommissionType() == 1) {
            tvPayStatus.setText("已支付");
        } else if (result.getCommissionType() == 2) {
            tvPayStatus.setText("线下支付");
        } else if (result.getCommissionType() == 3) {
            tvPayStatus.setText("已关闭");
        }
        // A non-empty remark replaces the status description, but for unpaid results the timer's
        // first tick runs after this method returns and overwrites it with the countdown text.
        if (!result.getRemark().isEmpty()) {
            tvPayStatusDesc.setText(result.getRemark());
            tvPayStatusDesc.setVisibility(View.VISIBLE);
        }
        // Loads the item picture with rounded corners through GlideUtils.
        GlideUtils.loadRoundCornerImage(mContext, result.getItemPic(), ivTransactionPicture, 4);
        tvTransactionName.setText(result.getItemTitle());
        tvFeesAmount.setText(result.getFinishAmount());
        // Amounts are displayed as the result returns them, with only the yuan sign added; the
        // ratio goes in parentheses next to the service fee.
        tvSoftwareServiceFee.setText("￥" + result.getCommissionAmount());
        tvSoftwareServiceFeeDesc.setText("(" + result.getCommissionRatio() + ")");
        tvBrokerageFee.setText("￥" + result.getFinalAmount());
        tvPayAmount.setText("￥" + result.getPayAmount());
        // The final order number is shown here and also kept in orderId at the end of this method
        // for the pay button.
        tvServiceFeeNumber.setText(result.getFinalOrderNo());
        //标题提示文案
        if (result.getPayType() == 0) {//大额转账
            tvPaymentMethod.setText("大额转账");
            tvHowToPay.setVisibility(View.VISIBLE);
            llContact.setVisibility(View.VISIBLE);
            llTransferAccount.setVisibility(View.VISIBLE);
            llPaymentAccount.setVisibility(View.VISIBLE);
            tvUnpaidTip.setVisibility(View.VISIBLE);
        } else if (result.getPayType() == 2) {//在线支付
            tvHowToPay.setVisibility(View.GONE);
            tvPaymentMethod.setText("在线支付");
            llContact.setVisibility(View.VISIBLE);

            tvTipInfo.setText(mContext.getResources().getString(R.string.balance_payment_tips_on_line_desc));
        } else if (result.getPayType() == 3) {//线下支付,不包联系拍卖机构
            tvPaymentMethod.setText("线下支付");
            tvHowToPay.setVisibility(View.GONE);
            llContact.setVisibility(View.GONE);
            tvTipInfo.setText("线下支付");
            tvTipInfo.setText(mContext.getResources().getString(R.string.balance_payment_tips_on_off_desc));
        }
        tvReceiverBankUsername.setText(result.getReceiverName());
        tvReceiverBankAccount.setText(result.getReceiverBankAcc());
        tvReceiverBankName.setText(result.getReceiverBankName());
        tvReceiverContactNumber.setText(result.getReceiverBankBranchNo());
        tvPayerUsername.setText(result.getPayerName());
        tvPayerCardNumber.setText(result.getPayerBankNo());
        tvPayerBankName.setText(result.getPayerBankName());
        // Province and city are joined with no separator.
        tvPayerBankAddress.setText(result.getPayerBankProvStr() + result.getPayerBankCityStr());
        //地址 若未支付
        if (result.getCommissionType() == 0) {

            // An address counts as present only if the address object exists and its detail line
            // is non-empty; otherwise the add entry is shown so the user can create one.
            if (result.getAddressVO() != null && !result.getAddressVO().getAddress().isEmpty()) {
                tvModify.setVisibility(View.VISIBLE);
                rlAddressAdd.setVisibility(View.GONE);
                llAddressModify.setVisibility(View.VISIBLE);
                // Full address is province, city, area and detail concatenated in that order, and
                // the name line puts spaces between name and mobile.
                tvContactAddress.setText(result.getAddressVO().getProvStr() + result.getAddressVO().getCityStr() + result.getAddressVO().getAreaStr() + result.getAddressVO().getAddress());
                tvContactName.setText(result.getAddressVO().getUserName() + "          " + result.getAddressVO().getMobile());
            } else {
                rlAddressAdd.setVisibility(View.VISIBLE);
                llAddressModify.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
            }
        } else {//地址 若已支付、关闭、等
            // For any non-unpaid status the address is read-only: the modify action is hidden and
            // the add entry never shows.
            tvModify.setVisibility(View.GONE);
            rlAddressAdd.setVisibility(View.GONE);
            llAddressModify.setVisibility(View.VISIBLE);
            tvContactAddress.setText(result.getAddressVO().getProvStr() + result.getAddressVO().getCityStr() + result.getAddressVO().getAreaStr() + result.getAddressVO().getAddress());
            tvContactName.setText(result.getAddressVO().getUserName() + "          " + result.getAddressVO().getMobile());
        }
        //支付时间
        if (result.getCommissionType() == 0) {//若未支付
            // While unpaid both action buttons start visible and are then narrowed by pay type:
            // large transfer keeps only the change-method button, online keeps both, offline keeps
            // neither.
            llPayTimeShow.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);

            tvOfflinePayment.setVisibility(View.GONE);
            tvChangePaymentMethod.setVisibility(View.VISIBLE);
            tvPayFees.setVisibility(View.VISIBLE);
            if (result.getPayType() == 0) {//大额转账
                tvChangePaymentMethod.setVisibility(View.VISIBLE);
                tvPayFees.setVisibility(View.GONE);
            } else if (result.getPayType() == 2) {//在线支付
                tvChangePaymentMethod.setVisibility(View.VISIBLE);
                tvPayFees.setVisibility(View.VISIBLE);
            } else if (result.getPayType() == 3) {//线下支付,不包联系拍卖机构
                tvChangePaymentMethod.setVisibility(View.GONE);
                tvPayFees.setVisibility(View.GONE);
            }
        } else {//若已支付、等
            tvChangePaymentMethod.setVisibility(View.GONE);
            tvPayFees.setVisibility(View.GONE);
            // The contact-organisation button appears only for offline status 2, and the pay-time
            // row only for paid status 1.
            if (result.getCommissionType() == 2) {
                tvOfflinePayment.setVisibility(View.VISIBLE);
            }
            if (result.getCommissionType() == 1) {
                llPayTimeShow.setVisibility(View.VISIBLE);
            }
            tvPayTime.setText(result.getPayTime());
        }
        //关闭状态时展示
        if (result.getCommissionType() == 3 && result.getSoftStatus() == 0) {
            tvPayStatusDesc.setVisibility(View.VISIBLE);
            tvPayStatusDesc.setText("超时未支付，已关闭可联系拍卖机构进行支付");
        }
        link = result.getItemDetailSkipLink();
        // Stores the values the click handlers need later: pay type and gray for the popup, and
        // the final order number for the pay screen.
        payType = result.getPayType();
        gray = result.getGray();
        orderId = result.getFinalOrderNo();//支付需要传的Id
    }

    /**
     * Errors leave the screen exactly as it was drawn last.
     */
    @Override
    public void showError() {
    }

    @Override
    public void refreshComplete() {
        // Clears the spinner only when a pull-to-refresh is actually running, so calls after a
        // plain onStart load do nothing.
        if (pullToRefreshLayout.isRefreshing()) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void changePayTypeCallback(boolean result) {
        if (result) {
            mPresenter.getPoundageDetail(auctionId);
        } else {
            ToastUtils.showShortToast(mContext, "更换支付方式失败，请稍后重试~");
        }
    }

    /**
     * Cancels and forgets the countdown so a later call finds nothing to cancel.
     */
    private void cancelCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Reloading on each start refreshes the data after returning from the address, fee or pay
     * screens, and this reload also restarts the countdown that onStop cancelled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestData();
    }

    @Override
    protected void onStop() {
        // Stops the countdown while the screen is hidden so it does not keep updating views that
        // are not shown.
        super.onStop();
        cancelCountDownTime();
    }

    /**
     * Builds the unpaid-transfer tip in which only the customer service number can be tapped to
     * dial it.
     */
    private SpannableString getUnpaidTips() {
        String unpaidTips = "请按照以下信息及时完成尾款转账汇款，务必通过实名认证时绑定的银行卡进行转账。若" +
                "已支付，请耐心等待尾款到账。转账有延时，若在30分钟后，仍为“未支付”状态，请联系客服13000000000为您处理。";
        SpannableString spannableString = new SpannableString(unpaidTips);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentUtils.call(mContext, "13000000000");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2A9FFF"));
                ds.setUnderlineText(false);
            }
        }, unpaidTips.indexOf("13000000000"), unpaidTips.indexOf("为您处理"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
