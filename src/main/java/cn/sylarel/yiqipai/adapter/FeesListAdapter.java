/*
 * Binds one fee order per row. An unpaid row gets a red status, a pay button and a countdown that
 * refreshes every second. A paid row hides the button and the countdown. A row's timer lives in
 * the tag of its remaining-time view: starting a new timer first cancels the old one, and both the
 * paid branch and onViewRecycled cancel it too, so a reused row does not keep ticking with another
 * item's time. The pay button and the whole row both open the detail page for the item's id.
 */
package cn.sylarel.yiqipai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerAdapter;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiFeesDetailActivity;
import cn.sylarel.yiqipai.model.result.PoundageListResult;
import cn.sylarel.yiqipai.utils.GlideUtils;
import cn.sylarel.yiqipai.utils.TimeUtils;

/**
 * 交易服务费列表. orderStatus "0" is unpaid (with a countdown to the pay limit and a pay button),
 * anything else is paid.
 */
public class FeesListAdapter extends QuickRecyclerAdapter<PoundageListResult> {

    public FeesListAdapter(Context context) {
        super(context, R.layout.item_yiqipai_fees);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoundageListResult item, int position) {
        // A null item binds nothing and leaves whatever the reused row showed before.
        if (item != null) {
            if ("0".equals(item.getOrderStatus())) {
                //未支付
                helper.setText(R.id.tv_fees_pay_status, "未支付").setTextColor(R.id.tv_fees_pay_status, Color.parseColor("#f24040"));
                helper.setVisible(R.id.tv_fees_pay_commission, true);
                helper.setOnClickListener(R.id.tv_fees_pay_commission, view -> {
                    YiQiPaiFeesDetailActivity.startActivity(mContext, item.getItemId());
                });
                helper.getView(R.id.tv_fees_remaining_time).setVisibility(View.VISIBLE);
                // The pay limit is passed as the raw string; TimeUtils turns it into the remaining
                // time.
                showCountDownTimer(helper, item.getPayLimitTime());
            } else {
                //已支付
                cancelCountDownTimer(helper);
                // INVISIBLE rather than GONE keeps the countdown's space, so paid and unpaid rows
                // keep the same layout.
                helper.getView(R.id.tv_fees_remaining_time).setVisibility(View.INVISIBLE);
                helper.setText(R.id.tv_fees_pay_status, "已支付").setTextColor(R.id.tv_fees_pay_status, Color.parseColor("#333333"));
                helper.setVisible(R.id.tv_fees_pay_commission, false);
            }
            GlideUtils.loadRoundCornerImage(mContext, item.getItemPic(), (ImageView) helper.getView(R.id.iv_fees_picture), 4f);
            helper.setText(R.id.tv_fees_name, item.getTitle()).setText(R.id.tv_fees_amount, item.getAmount());
            // Tapping anywhere on the row opens the same detail page as the pay button.
            helper.convertView.setOnClickListener(view -> {
                YiQiPaiFeesDetailActivity.startActivity(mContext, item.getItemId());
            });
        }
    }

    /**
     * Counts down to the pay limit once a second. The running timer is kept in the view's tag so a
     * rebind or recycle can cancel it.
     */
    private void showCountDownTimer(BaseViewHolder helper, final String time) {
        cancelCountDownTimer(helper);
        final TextView textView = helper.getView(R.id.tv_fees_remaining_time);
        // The timer runs for the milliseconds left until the pay limit. Each tick rebuilds the
        // text from time instead of using l, and onFinish writes it one last time. If the limit
        // has already passed, CountDownTimer calls onFinish at once.
        CountDownTimer countDownTimer = new CountDownTimer(TimeUtils.getRemainingMillisecond(time), 1000) {
            @Override
            public void onTick(long l) {
                textView.setText("剩余时间：" + TimeUtils.getRemainingTime(time));
            }

            @Override
            public void onFinish() {
                textView.setText("剩余时间：" + TimeUtils.getRemainingTime(time));
            }
        }.start();
        // Storing the timer on the view is what lets cancelCountDownTimer find it on the next bind
        // or recycle.
        textView.setTag(countDownTimer);
    }

    private void cancelCountDownTimer(BaseViewHolder helper) {
        TextView textView = helper.getView(R.id.tv_fees_remaining_time);
        // The cast relies on this view's tag holding nothing but a timer or null.
        CountDownTimer countDownTimer = (CountDownTimer) textView.getTag();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the tag means a second cancel on the same row finds nothing to stop.
            textView.setTag(null);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder helper) {
        super.onViewRecycled(helper);
        // Stops the countdown of a row that has left the screen before the row is reused.
        cancelCountDownTimer(helper);
    }
}
