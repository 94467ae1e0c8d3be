/*
 * Shows a bottom bid dialog for one auction. The auction data arrives as a serialized argument,
 * and bindView fills the bidder number, current price and increment labels and picks a starting
 * bid. The minus and plus controls then step that bid by the increment, never below a floor. The
 * confirm button hands the formatted bid to an OnBidListener. While started, the dialog is
 * registered on the default EventBus, and each DetailBidEvent replaces the auction data and resets
 * the bid the same way bindView does.
 */
package cn.sylarel.yiqipai.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import cn.sylarel.lib.base.BaseBottomDialog;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.event.DetailBidEvent;
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;

import com.jakewharton.rxbinding.view.RxView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 拍卖详情-出价弹框
 */

public class DetailBidDialog extends BaseBottomDialog {

    /**
     * Bundle key under which newInstance stores the auction data and onCreate reads it back.
     */
    private static final String KEY_RESULT = "RESULT";

    private TextView tvBidNumb;
    private TextView tvCurrentPrice;
    private TextView tvBidPrice;
    private TextView tvJjfd;
    private TextView tvBidSure;
    private OnBidListener onBidListener = null;

    private View optJian;
    private View optJia;

    private AuctionDetailResult result;
    /**
     * Bid being built and the value the confirm button reports; it stays zero until bindView or
     * onBidRefresh computes it.
     */
    private BigDecimal bidPrice = new BigDecimal(0);

    public static DetailBidDialog newInstance(AuctionDetailResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RESULT, result);
        DetailBidDialog dialog = new DetailBidDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without the key, result stays null, and bindView then leaves the labels empty and the
        // buttons unwired.
        if (bundle != null && bundle.containsKey(KEY_RESULT)) {
            result = (AuctionDetailResult) bundle.getSerializable(KEY_RESULT);
        }
    }

    @Override
    public void show(FragmentManager manager) {
        super.show(manager);
        // The guard matters because EventBus throws when the same subscriber is registered twice,
        // and onStart registers too.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering on stop keeps refresh events away from the views while the dialog is
        // stopped; onStart registers again when it returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void bindView(View v) {
        tvBidNumb = (TextView) v.findViewById(R.id.tv_bid_numb);
        tvCurrentPrice = (TextView) v.findViewById(R.id.tv_current_price);
        tvBidPrice = (TextView) v.findViewById(R.id.tv_bid_price);
        tvJjfd = (TextView) v.findViewById(R.id.tv_jjfd);
        tvBidSure = (TextView) v.findViewById(R.id.tv_bid_sure);
        optJian = (View) v.findViewById(R.id.opt_jian);
        optJia = (View) v.findViewById(R.id.opt_jia);
        // Labels, the starting bid and every click handler are set only when auction data is
        // present.
        if (result != null) {
            tvBidNumb.setText(result.getMyBidNo());
            tvCurrentPrice.setText("￥" + result.getCurrentCost());
            tvJjfd.setText("￥" + result.getBidIncrement());
            // With no bid records yet, or when the user's bid number is in the priority list, the
            // opening bid may equal the current price; otherwise it must beat the current price by
            // one increment. For example, current cost "100" and increment "10" give 100.00 in the
            // first case and 110.00 in the second.
            if (result.getBidRecord() == null || result.getBidRecord().size() == 0 || isPriority()) {
                bidPrice = string2Price(result.getCurrentCost());
            } else {
                bidPrice = string2Price(result.getCurrentCost()).add(string2Price(result.getBidIncrement()));
            }
            tvBidPrice.setText(formatToNumber(bidPrice));
            optJian.setOnClickListener(view -> {
                jian();
            });
            optJia.setOnClickListener(view -> {
                jia();
            });
            // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
            // sends one bid.
            RxView.clicks(tvBidSure)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The listener gets the bid rounded to two decimals, because the value
                            // is parsed back from the formatted text.
                            if (onBidListener != null)
                                onBidListener.onSureBid(Double.parseDouble(formatToNumber(bidPrice)));
                        }
                    });
        }
    }

    /**
     * Plus has no upper bound; each tap adds one increment.
     */
    private void jia() {
        bidPrice = bidPrice.add(string2Price(result.getBidIncrement()));
        tvBidPrice.setText(formatToNumber(bidPrice));
    }

    /**
     * Minus applies only when the result stays at or above the opening-bid floor. That floor is
     * the current price itself when there are no records or the user has priority, and strictly
     * above it otherwise. With current 100, increment 10 and existing records, a bid of 110 stays
     * at 110 because 100 is not above 100; without records it drops to 100.
     */
    private void jian() {
        double temp = bidPrice.subtract(string2Price(result.getBidIncrement())).doubleValue();
        if (result.getBidRecord() == null || result.getBidRecord().size() == 0 || isPriority()) {
            if (temp >= string2Price(result.getCurrentCost()).doubleValue()) {
                bidPrice = new BigDecimal(temp);
            }
        } else {
            if (temp > string2Price(result.getCurrentCost()).doubleValue()) {
                bidPrice = new BigDecimal(temp);
            }
        }
        tvBidPrice.setText(formatToNumber(bidPrice));
    }

    /**
     * True when the user's bid number equals the bid number of any entry in the priority list.
     */
    private boolean isPriority() {
        if (result == null) return false;
        List<AuctionDetailResult.Priority> priorityList = result.getPrioritys();
        String bidNo = result.getMyBidNo();
        for (AuctionDetailResult.Priority temp : priorityList) {
            if (bidNo.equals(temp.getBidNo())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_bid;
    }

    /**
     * Null or unparseable text yields zero because the exception is swallowed. new
     * BigDecimal(double) keeps the double's exact binary value, so rounding to cents happens only
     * in formatToNumber.
     */
    private BigDecimal string2Price(String price) {
        double pricedouble = 0.0;
        try {
            pricedouble = Double.parseDouble(price);
        } catch (Exception e) {

        }
        return new BigDecimal(pricedouble);
    }

    /**
     * The "#.00" pattern prints no integer digit for values below 1, so zero is returned as "0.00"
     * directly and values between 0 and 1 get a leading "0", e.g. 0.5 becomes "0.50". Locale.US
     * fixes '.' as the decimal point, which Double.parseDouble in the confirm handler needs.
     */
    public static String formatToNumber(BigDecimal origin) {
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (origin.compareTo(BigDecimal.ZERO) == 0)
            return "0.00";
        if (origin.compareTo(BigDecimal.ZERO) > 0 && origin.compareTo(new BigDecimal(1)) < 0) {
            return "0" + df.format(origin).toString();
        }
        return df.format(origin).toString();
    }

    public void setOnBidListener(OnBidListener onBidListener) {
        this.onBidListener = onBidListener;
    }

    /**
     * Runs on the main thread so it can touch the views. It recomputes the opening bid from the
     * event's data, discarding any stepping the user had done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBidRefresh(DetailBidEvent event) {
        Log.d("WebSocketClient", "onBidRefresh: 111111");
        if (event != null) {
            // isPriority below reads this new result.
            result = event.getResult();
            tvBidNumb.setText(result.getMyBidNo());
            tvCurrentPrice.setText("￥" + result.getCurrentCost());
            tvJjfd.setText("￥" + result.getBidIncrement());
            if (result.getBidRecord() == null || result.getBidRecord().size() == 0 || isPriority()) {
                bidPrice = string2Price(result.getCurrentCost());
            } else {
                bidPrice = string2Price(result.getCurrentCost()).add(string2Price(result.getBidIncrement()));
            }
            tvBidPrice.setText(formatToNumber(bidPrice));
        }
    }

    public interface OnBidListener {
        void onSureBid(double bidPrice);
    }

}
