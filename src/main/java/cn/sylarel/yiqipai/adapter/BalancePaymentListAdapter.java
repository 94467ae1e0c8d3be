/*
 * Binds balance-payment order rows in a recycler list and picks each row's status text, colours
 * and actions from the order status string. Unpaid orders ("0") get a per-row countdown to the pay
 * limit time. The running CountDownTimer is stored as the tag of the remaining-time TextView.
 * convert (for non-unpaid rows), showCountDownTimer and onViewRecycled each cancel whatever timer
 * sits in that tag, so a reused row does not keep ticking text for an earlier item. Tapping the
 * row or the pay button opens the payment detail screen for the item's id.
 */
package cn.sylarel.yiqipai.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentDetailActivity;
import cn.sylarel.yiqipai.model.response.BalancePaymentItemResponse;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.TimeUtils;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class BalancePaymentListAdapter extends QuickRecyclerAdapter<BalancePaymentItemResponse> {
    public BalancePaymentListAdapter(Context context) {
        super(context, R.layout.item_yiqipai_balance_payment);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BalancePaymentItemResponse item, int position) {
        if (item != null) {
            ((TextView) helper.getView(R.id.tv_fees_remaining_time)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The status is compared as a string and must be non-null. "0" is unpaid, "1" paid,
            // "2" offline payment and "3" closed.
            if (item.getOrderStatus().equals("0")) {
                //未支付
                helper.setTextColor(R.id.tv_fees_remaining_time, Color.parseColor("#999999")).setVisible(R.id.tv_fees_remaining_time, true);
                // Drops the dialog listener that the offline branch may have left on this reused
                // view, so tapping the countdown does nothing.
                helper.getView(R.id.tv_fees_remaining_time).setOnClickListener(null);
                helper.getView(R.id.tv_fees_remaining_time).setClickable(false);
                helper.setText(R.id.tv_fees_pay_status, "未支付").setTextColor(R.id.tv_fees_pay_status, Color.parseColor("#f24040"));
                helper.setVisible(R.id.tv_fees_pay_commission, true);
                helper.setOnClickListener(R.id.tv_fees_pay_commission, view -> {
                    YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.itemId);
                });
                // Replaces any timer already attached to this view before starting a new one.
                showCountDownTimer(helper, item.getPayLimitTime());
            } else {
                // A view that last showed an unpaid order may still have a live timer; without
                // cancelling it, onTick would keep writing countdown text into the hidden view.
                CountDownTimer countDownTimer = (CountDownTimer) helper.getView(R.id.tv_fees_remaining_time).getTag();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // INVISIBLE keeps the view's space in the layout. The offline branch below makes
                // it visible again with its own text.
                helper.getView(R.id.tv_fees_remaining_time).setVisibility(View.INVISIBLE);
                // For a status outside "1", "2" and "3", the status label and pay button are left
                // as the view had them from its previous binding.
                if (item.getOrderStatus().equals("1")) {
                    //已支付
                    helper.setText(R.id.tv_fees_pay_status, "已支付").setTextColor(R.id.tv_fees_pay_status, Color.parseColor("#333333")).setVisible(R.id.tv_fees_pay_commission, false);
                } else if (item.getOrderStatus().equals("3")) {
                    helper.setText(R.id.tv_fees_pay_status, "已关闭").setTextColor(R.id.tv_fees_pay_status, Color.parseColor("#333333")).setVisible(R.id.tv_fees_pay_commission, false);
                } else if (item.getOrderStatus().equals("2")) {
                    //线下支付
                    helper.setText(R.id.tv_fees_pay_status, "线下支付").setTextColor(R.id.tv_fees_pay_status, Color.parseColor("#333333")).setVisible(R.id.tv_fees_pay_commission, false);
                    // For offline orders the remaining-time view is reused as a red link with a
                    // right arrow, 5dp from the text, that opens the contact dialog.
                    helper.setText(R.id.tv_fees_remaining_time, "请联系拍卖机构线下自行支付").setTextColor(R.id.tv_fees_remaining_time, Color.parseColor("#FA3E3D")).setVisible(R.id.tv_fees_remaining_time, true);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_yiqipai_arrow);
                    ((TextView) helper.getView(R.id.tv_fees_remaining_time)).setCompoundDrawablePadding((int) ScreenUtils.dpToPx(mContext, 5f));
                    ((TextView) helper.getView(R.id.tv_fees_remaining_time)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    helper.setOnClickListener(R.id.tv_fees_remaining_time, view -> {
                        // With no mobile number the tap does nothing and no dialog is shown.
                        if (!TextUtils.isEmpty(item.mobile)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("联系拍卖机构");
                            builder.setMessage("处置机构：" + item.orgName + "\n\n" + "联系电话：" + item.mobile);
                            builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.mobile));
                                    // mContext is a plain Context, not necessarily an Activity, so
                                    // NEW_TASK is needed for the dial screen to start from it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }
                    });
                }
            }
            GlideUtils.loadRoundCornerImage(mContext, item.getItemPic(), (ImageView) helper.getView(R.id.iv_fees_picture), 4f);
            helper.setText(R.id.tv_fees_name, item.getTitle()).setText(R.id.tv_fees_amount, item.getAmount());
            // throttleFirst keeps only the first click in each 500 ms window, so a double tap
            // opens the detail screen once.
            RxView.clicks(helper.convertView)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.getItemId());
                        }
                    });
        }
    }

    private void showCountDownTimer(BaseViewHolder helper, final String time) {
        // The remaining time until the pay limit sets the timer's length. Each one-second tick
        // recomputes the text from the limit time instead of from the tick's millisecond value,
        // and onFinish renders once more at the end.
        long remainingMillisecond = TimeUtils.getRemainingMillisecond(time);
        final TextView textView = helper.getView(R.id.tv_fees_remaining_time);
        CountDownTimer countDownTimer = (CountDownTimer) textView.getTag();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(remainingMillisecond, 1000) {
            @Override
            public void onTick(long l) {
                textView.setText("剩余时间：" + TimeUtils.getRemainingTime(time));
            }

            @Override
            public void onFinish() {
                textView.setText("剩余时间：" + TimeUtils.getRemainingTime(time));
            }
        }.start();
        // keep the running timer so it can be cancelled when the view is rebound or recycled
        textView.setTag(countDownTimer);
    }

    @Override
    public void onViewRecycled(BaseViewHolder helper) {
        super.onViewRecycled(helper);
        TextView tvRemainingTime = helper.getView(R.id.tv_fees_remaining_time);
        CountDownTimer countDownTimer = (CountDownTimer) tvRemainingTime.getTag();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
