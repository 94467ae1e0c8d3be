/*
 * Shows a full-screen bottom popup for choosing between large transfer, coded "0", and online
 * payment, coded "2". The current code is held in mPayType, and the two row icons are switched to
 * match each tap. The choice is reported only when OK is pressed, through OnOkClickListener, and
 * then the popup closes. payOnlineState is fixed at construction, and any value other than 0 greys
 * out the online row and makes it ignore taps. The listener must be set before OK is tapped for
 * the choice to be delivered.
 */
package cn.sylarel.yiqipai.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.yiqipai.R;

public class PopupChangePayMethodHelper {
    private Context mContext;
    private PopupWindow popupWindow;
    private View mViewParent;
    private ImageView ivClose;
    private RelativeLayout rlLargeTransfer;
    private RelativeLayout rlPayOnline;
    private TextView tvOk;
    /**
     * This holds the value passed to onOkClick. It starts as the constructor's payType and changes
     * on row taps or setPayType.
     */
    private String mPayType;
    private ImageView IvLargeTransfer;
    private ImageView IvPayOnline;
    private TextView tvPayOnline;
    private TextView tvPayOnlineDesc;
    private OnOkClickListener onOkClickListener = null;

    /**
     * If payType is neither "0" nor "2", the icons keep their layout defaults and mPayType keeps
     * the given value until a row is tapped.
     */
    public PopupChangePayMethodHelper(View parentView, Context mContext, String payType, int payOnlineState) {
        this.mContext = mContext;
        this.mViewParent = parentView;
        this.mPayType = payType;
        initPopupWindow(payType, payOnlineState);
    }

    /**
     * Changes only the value reported on OK. The row icons are not updated, so they can disagree
     * with this value until the next row tap.
     */
    public void setPayType(String payType){
        this.mPayType = payType;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener){
        this.onOkClickListener = onOkClickListener;
    }

    private void initPopupWindow(String payType, int payOnlineState) {
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.popup_change_pay_method, null);
        ivClose = (ImageView) popupWindowView.findViewById(R.id.iv_close);
        IvLargeTransfer = (ImageView) popupWindowView.findViewById(R.id.iv_large_transfer);
        IvPayOnline = (ImageView) popupWindowView.findViewById(R.id.iv_pay_online);
        tvPayOnline = (TextView) popupWindowView.findViewById(R.id.tv_item_pay_online);
        tvPayOnlineDesc = (TextView) popupWindowView.findViewById(R.id.tv_pay_online_desc);
        rlLargeTransfer = (RelativeLayout) popupWindowView.findViewById(R.id.rl_large_transfer);
        rlPayOnline = (RelativeLayout) popupWindowView.findViewById(R.id.rl_pay_online);
        tvOk = (TextView) popupWindowView.findViewById(R.id.tv_ok);

        // 支付类型：0 大额转账，2 在线支付
        if ("0".equals(payType)){
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "0";
        }else if ("2".equals(payType)){
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "2";
        }

        // A state of 0 enables online payment, and any other number shows the disabled description
        // and hides the online icon.
        if (payOnlineState == 0){
            IvPayOnline.setVisibility(View.VISIBLE);
            tvPayOnline.setTextColor(Color.parseColor("#333333"));
            tvPayOnlineDesc.setText(mContext.getResources().getString(R.string.item_pay_online_desc));
        }else{
            IvPayOnline.setVisibility(View.GONE);
            tvPayOnline.setTextColor(Color.parseColor("#999999"));
            tvPayOnlineDesc.setText(mContext.getResources().getString(R.string.item_disable_pay_online_desc));
        }


        // Closing here dismisses the popup without calling the OK listener, so the caller never
        // learns of a changed choice.
        ivClose.setOnClickListener(view -> {
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });
        // Each enabled row click moves the selected icon to that row and records its type. Nothing is
        // reported until OK is pressed.
        rlLargeTransfer.setOnClickListener(view -> {
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "0";
        });

        // This uses the payOnlineState captured at construction, so a disabled online row can't be
        // selected for the life of this helper.
        rlPayOnline.setOnClickListener(view -> {
            if (payOnlineState != 0){
                return;
            }
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "2";
        });

        // The listener is called before dismissal, so it still sees the popup as showing. Without
        // a listener, OK only closes the popup.
        tvOk.setOnClickListener(view -> {
            if (onOkClickListener != null){
                onOkClickListener.onOkClick(mPayType);
            }
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });

        // The window fills the parent area and is laid out from the bottom by showPopupWindow.
        popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Works as a toggle: if the popup is already showing, it is closed instead of shown again.
     */
    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(mViewParent, Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnOkClickListener{
        void onOkClick(String payType);
    }


}
