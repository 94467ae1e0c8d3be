/*
 * Payment screen for one order: it loads the available pay methods and the order's final price
 * through the presenter, then lets the user pick a method and pay. The first method is preselected
 * when the list arrives, and mPayType holds the chosen id; it is written by the list load and by
 * item taps, and read when the pay button is pressed. Id 210 goes through Alipay, which needs a
 * signed request from the server first. Id 211 hands the order id straight to YCBPay for WeChat. A
 * success callback, or a completion query answered with TRADE_SUCCESS, opens the success page and
 * closes this screen. Each time the activity restarts, a dialog offers "retry" or "paid", and
 * either choice queries completion and comes back through doPayCompletion.
 */
package cn.sylarel.yiqipai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.response.PayInfo;
import cn.sylarel.lib.base.model.response.PaySignResponse;
import cn.sylarel.lib.base.model.response.PayWayResponse;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.utils.InstalledUtils;
import cn.sylarel.lib.base.utils.StringUtils;
import cn.sylarel.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.lib.ycbpay.YCBPay;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.adapter.PayAdapter;
import cn.sylarel.yiqipai.presenter.YiQiPaiPayContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiPayPresenter;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * 一起拍支付页
 */

public class YiQiPaiPayActivity extends BaseActivity<YiQiPaiPayPresenter> implements YiQiPaiPayContract.View {

    /**
     * Intent extra keys read in getExtras; start() supplies only the order id, so the amount extra
     * falls back to an empty string.
     */
    private static final String KEY_PAY_ORDER_ID = "orderId";
    private static final String KEY_PAY_AMOUNT = "amount";
    private static final String KEY_ENTER_TYPE = "type";

    private String mOrderId;
    private TextView mTvAmount;
    private PayAdapter mAdapter;
    private Button mBtnPay;

    /**
     * -1 means no method chosen; otherwise it holds a PayWay id, and only 210 and 211 lead
     * anywhere in chosePayMode.
     */
    private int mPayType = -1;
    /**
     * Built on the first restart and then reused, so later restarts only show it again.
     */
    private AlertDialog payDialog;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, YiQiPaiPayActivity.class);
        intent.putExtra(KEY_PAY_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_pay;
    }

    @Override
    protected YiQiPaiPayPresenter initPresenter() {
        return new YiQiPaiPayPresenter();
    }

    @Override
    protected void assignViews() {
        mTvAmount = findViewById(R.id.tv_pay_amount);

        RecyclerView recyclerView = findViewById(R.id.rv_pay);
        mBtnPay = findViewById(R.id.btn_pay_sure_pay);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, ResourcesCompat.getColor(getResources(), R.color.color_E0E0E0, null),
                (int) ScreenUtils.dpToPx(0.5f)));
        recyclerView.setHasFixedSize(true);
        mAdapter = new PayAdapter(mContext, recyclerView);
        recyclerView.setAdapter(mAdapter);

        // Tags crash reports with the user's nickname, or a placeholder when there is none or the
        // user is logged out; any exception while reading the account sets an empty id so setup
        // still finishes.
        try {
            if (AccountManager.getInstance().isLogin()) {
                String nickName = AccountManager.getInstance().getUserInfo().getNickname();
                if (!StringUtils.isEmpty(nickName)) {
                    CrashReport.setUserId("" + nickName);
                } else {
                    CrashReport.setUserId("nickName为空");
                }
            } else {
                CrashReport.setUserId("未登录");
            }
        } catch (Exception e) {
            CrashReport.setUserId("");
        }
    }

    @Override
    protected void registerListeners() {
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is refused only when no method was ever chosen; after a nonempty method
                // list arrives this cannot happen, because the first item is preselected.
                if (mPayType == -1) {
                    ToastUtils.showShortToast(mContext, "请先选择支付方式");
                    return;
                }
                chosePayMode();
            }
        });

        mAdapter.setOnItemClickListener(new PayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only records the chosen method's id; payment starts from the button.
                mPayType = ((PayWayResponse.PayWay) mAdapter.getItem(position)).getId();
            }
        });
    }


    @Override
    protected void getExtras(Bundle bundle) {
        // mTvAmount must already be assigned by assignViews before this runs; the text set here is
        // later replaced by finalPrice in responsePayInfo.
        mOrderId = bundle.getString(KEY_PAY_ORDER_ID);
        String price = bundle.getString(KEY_PAY_AMOUNT, "");
        mTvAmount.setText(price);
    }

    @Override
    protected void doAction() {
        // The two requests are independent; their results come back through showPayWayList and
        // responsePayInfo in whatever order they finish.
        mPresenter.getPayWayList("21");
        mPresenter.getPayInit(mOrderId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        createAlertDialog();
    }

    @Override
    public void showPayWayList(PayWayResponse response) {
        // A null or empty list leaves the adapter and mPayType unchanged. Otherwise the first
        // method is checked and its id stored, so the button works without a tap.
        if (response != null && response.getPayList() != null && response.getPayList().size() > 0) {
            response.getPayList().get(0).setChecked(true);
            mPayType = response.getPayList().get(0).getId();
            mAdapter.replaceAll(response.getPayList());
        }
    }

    @Override
    public void doPay(final PaySignResponse response) {
        // Alipay uses the server-signed request from the response. On error or cancel only a toast
        // is shown; the screen stays open so the user can try again.
        YCBPay.getIntance().toPay(mActivity, YCBPay.PayMode.ALIPAY, response.getAppPayRequest(), new YCBPay.YCBPayListener() {
            @Override
            public void onPaySuccess() {
                ToastUtils.showShortToast(mContext, "支付成功");
                YiQiPaiPaySuccessActivity.start(mActivity, mOrderId);
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onPayError(int errorCode, String errorMsg) {
                ToastUtils.showShortToast(mContext, "支付失败");
            }

            @Override
            public void onPayCancel() {
                ToastUtils.showShortToast(mContext, "支付取消");
            }
        });
    }

    @Override
    public void responsePayInfo(PayInfo payInfo) {
        // Concatenating with "" turns the price into its string form for display.
        mTvAmount.setText("" + payInfo.finalPrice);
    }

    @Override
    public void doPayCompletion(boolean isRetry, String saleStatus) {
        // Only the exact status TRADE_SUCCESS counts as paid. Otherwise a retry choice runs
        // chosePayMode again with the current mPayType, for example 210 reopens the Alipay flow,
        // and a "paid" choice just reports failure.
        if (saleStatus.equals("TRADE_SUCCESS")) {
            ToastUtils.showShortToast(mContext, "支付成功");
            YiQiPaiPaySuccessActivity.start(mActivity, mOrderId);
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
            finish();
        } else {
            if (isRetry) {
                chosePayMode();
            } else {
                ToastUtils.showShortToast(mContext, "支付失败");
            }
        }
    }

    @Override
    public void doPayFail() {
        // Clears the "paying" progress dialog so the screen is usable again after a failed
        // signature request.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 创建支付状态选择弹窗
     */
    private void createAlertDialog() {
        // The dialog cannot be closed by an outside tap. Both buttons query completion for the
        // same order and differ only in the isRetry flag that doPayCompletion branches on.
        if (payDialog == null) {
            payDialog = new AlertDialog.Builder(mContext)
                    .setMessage("请尽快完成订单支付")
                    .setNegativeButton("重新支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.getPayCompletion(true, mOrderId);
                        }
                    })
                    .setPositiveButton("支付完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.getPayCompletion(false, mOrderId);
                        }
                    })
                    .create();
            payDialog.setCanceledOnTouchOutside(false);
            payDialog.show();
        } else {
            if (!payDialog.isShowing()) {
                payDialog.show();
            }
        }
    }

    /**
     * 210: 支付宝, 211: 微信
     */
    private void chosePayMode() {
        // Any id other than 210 or 211 does nothing, with no message.
        if (mPayType == 210) {
            showAliPay();
        } else if (mPayType == 211) {
            showWeChatPay();
        }
    }

    private void showAliPay() {
        // When Alipay is installed it shows progress and asks the presenter for a pay signature
        // for this order and method; doPay takes a PaySignResponse and starts the Alipay flow.
        // Otherwise the user is told to install it.
        if (InstalledUtils.isAliPayInstalled(this)) {
            mProgressDialog.setMessage("支付中...");
            mProgressDialog.show();
            mPresenter.getYiQiPaiPaySigns(mOrderId, String.valueOf(mPayType));
        } else {
            ToastUtils.showShortToast(this, "请先安装支付宝哦~");
        }
    }

    private void showWeChatPay() {
        if (InstalledUtils.isWeChatExist(this)) {
            mProgressDialog.setMessage("支付中...");
            mProgressDialog.show();
            // WeChat needs no signature request: the order id goes straight to YCBPay. On success
            // this path also calls finishOtherToActivity with YiQiPaiActivity, which the Alipay
            // path does not.
            YCBPay.getIntance().toPay(mActivity, YCBPay.PayMode.WXPAY, mOrderId, new YCBPay.YCBPayListener() {
                @Override
                public void onPaySuccess() {
                    ToastUtils.showShortToast(mContext, "支付成功");
                    YiQiPaiPaySuccessActivity.start(mActivity, mOrderId);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    ActivityManager.getInstance().finishOtherToActivity(YiQiPaiActivity.class);
                    finish();
                }

                @Override
                public void onPayError(int errorCode, String errorMsg) {
                    ToastUtils.showShortToast(mContext, "支付失败");
                }

                @Override
                public void onPayCancel() {
                    ToastUtils.showShortToast(mContext, "支付取消");
                }
            });
        } else {
            ToastUtils.showShortToast(mContext, "请先安装微信哦~");
        }
    }
}
