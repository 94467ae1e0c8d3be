/*
 * Screen shown after a payment succeeds. It asks the presenter for the order's result link, then
 * relabels the two text buttons and rewires them according to the link's type, 0, 2 or 4. Until
 * that response arrives, the toolbar back button closes the page, the "return home" button opens
 * the home tab route, and the look-order button does nothing. After the response, look-order opens
 * the auction item and the other button opens the detail page that matches the type.
 */
package cn.sylarel.yiqipai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.model.response.PayResLink;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.presenter.PaySuccessContract;
import cn.sylarel.yiqipai.presenter.PaySuccessPresenter;

/**
 * 支付成功页
 */

public class YiQiPaiPaySuccessActivity extends BaseActivity<PaySuccessPresenter> implements PaySuccessContract.View {

    /**
     * Extra key for the order id; start() always sets it and getExtras reads it back.
     */
    private static final String KEY_PAY_SUCCESS_ORDER_ID = "key_pay_success_order_id";
    private static final String KEY_PAY_SUCCESS_ENTER_TYPE = "key_pay_success_enter_type";

    private MaterialToolBar mToolBar;
    private TextView mTvLookOrder;
    private TextView mTvReturnHome;

    private String mOrderId;

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, YiQiPaiPaySuccessActivity.class);
        intent.putExtra(KEY_PAY_SUCCESS_ORDER_ID, orderId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_pay_success;
    }

    @Override
    protected PaySuccessPresenter initPresenter() {
        return new PaySuccessPresenter();
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar_pay_success);
        mTvLookOrder = findViewById(R.id.tv_pay_success_look_order);
        mTvReturnHome = findViewById(R.id.tv_pay_success_return_home);
    }

    @Override
    protected void registerListeners() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Does nothing until responsePayInfo installs the working listener.
        mTvLookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mTvReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Active only until responsePayInfo replaces this listener.
                Routers.open("sylarel://purchaser?tab=home", mContext);
                finish();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mOrderId = bundle.getString(KEY_PAY_SUCCESS_ORDER_ID);
    }

    @Override
    protected void doAction() {
        mPresenter.getPaySuccessLink(mOrderId);
    }

    @Override
    public void responsePayInfo(final PayResLink payResLink) {
        // Types 2 and 4 get the same labels; a null link or any other type keeps the texts from
        // the layout.
        if (payResLink != null) {
            if (payResLink.type == 0) {
                mTvLookOrder.setText("出价竞拍");
                mTvReturnHome.setText("查看订单");
            } else if (payResLink.type == 2) {
                mTvLookOrder.setText("查看标的");
                mTvReturnHome.setText("查看订单");
            } else if (payResLink.type == 4) {
                mTvLookOrder.setText("查看标的");
                mTvReturnHome.setText("查看订单");
            }
        }
        // These listeners replace the ones from registerListeners. With a null link both taps do
        // nothing.
        mTvLookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payResLink != null) {
                    //查看标的
                    AuctionDetailActivity.startActivity(mContext, payResLink.itemId);
                    finish();
                }
            }
        });
        mTvReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderDetailLink is only checked for emptiness and never opened. Type 0 opens the
                // bond page by mOrderId, while types 2 and 4 open the fee or balance page by
                // itemId.
                if (payResLink != null && !TextUtils.isEmpty(payResLink.orderDetailLink)) {
                    if (payResLink.type == 0) {
                        //查看保证金
                        YiQiPaiBondDetailActivity.startActivity(mContext, mOrderId);
                    } else if (payResLink.type == 2) {
                        //查看服务费
                        YiQiPaiFeesDetailActivity.startActivity(mContext, payResLink.itemId);
                    } else if (payResLink.type == 4) {
                        //查看余款
                        YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, payResLink.itemId);
                    }
                    // Runs for any nonempty link, so an unknown type closes the page without
                    // opening anything.
                    finish();
                }
            }
        });
    }
}
