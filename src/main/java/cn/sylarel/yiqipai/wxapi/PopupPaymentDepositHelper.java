/*
 * Builds a full-screen popup, shown from the bottom of the screen, for paying an auction deposit.
 * The constructor inflates the layout, wires the click handlers and at once requests the deposit
 * info for the item. When that info arrives, setView fills in the person or company identity, the
 * price and the payment options, and the response is kept for the create step. The confirm button
 * sends a create-order request with the stored token, item id and chosen pay type. It then
 * dismisses the popup and opens the bond detail screen for type "0" or the pay screen for type
 * "2". mPayType and isSelect are mutable state shared by the click handlers and setView.
 */
package cn.sylarel.yiqipai.wxapi;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.YiQiPaiBondDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiPayActivity;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.DepositBuildResponse;
import cn.sylarel.yiqipai.model.response.DepositCreateResponse;

import java.util.HashMap;
import java.util.Map;

public class PopupPaymentDepositHelper {
    private Context mContext;
    private View mViewParent;
    private PopupWindow popupWindow;
    private ImageView ivClose;
    private TextView tvPrice;
    private TextView tvUserName;
    private TextView tvCardName;
    private ImageView IvLargeTransfer;
    private ImageView IvPayOnline;
    private RelativeLayout rlLargeTransfer;
    private RelativeLayout rlPayOnline;
    private ImageView ivSelectFrame;
    private TextView tvAgreement;
    private TextView tvOk;
    /**
     * True while the agreement box is ticked. Both the agreement row and the box toggle it, and
     * the confirm button refuses to proceed while it is false.
     */
    private boolean isSelect = false;
    /**
     * "0" means the large-transfer option and "2" means online payment. It is sent as payType and
     * also decides which screen opens after the order is created.
     */
    private String mPayType = "2";
    private TextView tvPayOnline;
    private TextView tvPayOnlineDesc;
    private TextView tvReceiverBankUsername;
    private TextView tvReceiverBankAccount;
    private TextView tvReceiverContactNumber;
    private RelativeLayout rlAgreement;
    /**
     * Null until the first build response arrives. Afterwards it is replaced on each successful
     * reload. getDepositCreate dereferences it, so it must be non-null before that call.
     */
    private DepositBuildResponse mDepositBuildResponse;

    private OnOkClickListener onOkClickListener = null;

    /**
     * Everything, including the deposit-info request, starts here. The popup is therefore loading
     * data before showPopupWindow is ever called.
     */
    public PopupPaymentDepositHelper(View parent, final Context context, final String itemId) {
        this.mContext = context;
        this.mViewParent = parent;
        initPopupWindow(itemId);
    }

    /**
     * Only changes the stored value. The option icons are not refreshed, and a later setView
     * overwrites the value from the server's onlinePay flag.
     */
    public void setPayType(String payType) {
        this.mPayType = payType;
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    private void initPopupWindow(final String itemId) {

        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_payment_deposit, null);
        ivClose = popupView.findViewById(R.id.iv_close);
        tvPrice = popupView.findViewById(R.id.tv_price);
        tvUserName = popupView.findViewById(R.id.tv_user_name);
        tvCardName = popupView.findViewById(R.id.tv_card_name);
        IvLargeTransfer = popupView.findViewById(R.id.iv_large_transfer);
        IvPayOnline = popupView.findViewById(R.id.iv_pay_online);
        tvPayOnline = popupView.findViewById(R.id.tv_item_pay_online);
        tvPayOnlineDesc = popupView.findViewById(R.id.tv_pay_online_desc);
        rlLargeTransfer = popupView.findViewById(R.id.rl_large_transfer);
        rlPayOnline = popupView.findViewById(R.id.rl_pay_online);
        rlAgreement = popupView.findViewById(R.id.rl_agreement);
        tvReceiverBankUsername = popupView.findViewById(R.id.tv_receiver_bank_username);
        tvReceiverBankAccount = popupView.findViewById(R.id.tv_receiver_bank_account);
        tvReceiverContactNumber = popupView.findViewById(R.id.tv_receiver_contact_number);
        ivSelectFrame = popupView.findViewById(R.id.iv_select_frame);
        tvAgreement = popupView.findViewById(R.id.tv_agreement);
        tvOk = popupView.findViewById(R.id.tv_ok);

        // Starts with large transfer shown as selected. Because this runs from the constructor,
        // mPayType still holds its initial "2", so the branch below flips the icons to online
        // payment.
        IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_selected);
        IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_unselect);
        if ("0".equals(mPayType)) {
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "0";
        } else if ("2".equals(mPayType)) {
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "2";
        }

        // Only dismisses when showing, so a repeated tap does nothing.
        ivClose.setOnClickListener(view -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        // Needs the agreement box ticked. Until the deposit info has loaded, or if loading failed,
        // the tap requests the deposit info again instead of creating the order, because the
        // create request reads the token and item id from that response.
        tvOk.setOnClickListener(view -> {
            if (isSelect) {
                if (mDepositBuildResponse == null) {
                    getDepositBuild(itemId);
                    return;
                }
                getDepositCreate(itemId);
            } else {
                ToastUtils.showShortToast(mContext, "请同意竞拍服务协议！");
            }
        });

        // Large transfer can always be chosen. The online row gets its listener only in setView,
        // and only when gray is not 1.
        rlLargeTransfer.setOnClickListener(view -> {
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "0";
        });

        // Same toggle as the box itself, so tapping anywhere on the row ticks or unticks the
        // agreement.
        rlAgreement.setOnClickListener(view -> {
            if (!isSelect) {
                ivSelectFrame.setImageResource(R.drawable.ic_specification_value_selected);
                isSelect = true;
            } else {
                ivSelectFrame.setImageResource(R.drawable.ic_specification_value_unselected);
                isSelect = false;
            }
        });

        ivSelectFrame.setOnClickListener(view -> {
            if (!isSelect) {
                ivSelectFrame.setImageResource(R.drawable.ic_specification_value_selected);
                isSelect = true;
            } else {
                ivSelectFrame.setImageResource(R.drawable.ic_specification_value_unselected);
                isSelect = false;
            }
        });
        // The response is handled by setView, which touches only the views and not popupWindow.
        // popupWindow is assigned at the end of this method.
        getDepositBuild(itemId);

        SpannableStringBuilder conditionUse = new SpannableStringBuilder();
        // The clickable span below uses fixed character offsets into this text. Any change to the
        // wording means recomputing them.
        conditionUse.append("我已知晓并同意本拍品《竞买须知》和《竞拍服务协议》，并确认对当前拍品具备购买资格");
        // Opens the agreement link from the deposit info. Before that info has loaded, a tap does
        // nothing.
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (mDepositBuildResponse != null) {
                    Routers.open(mDepositBuildResponse.link, mContext);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the accent colour without an underline.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_45A4E8));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 17 to 25 (exclusive) cover the second bracketed title, 《竞拍服务协议》, including both
        // brackets. So only that title is tappable, not 《竞买须知》.
        conditionUse.setSpan(privacyClick, 17, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(conditionUse, TextView.BufferType.SPANNABLE);
        // Sets the background colour drawn behind a link while it is pressed.
        tvAgreement.setHighlightColor(ContextCompat.getColor(mContext, R.color.color_00000000));
        tvAgreement.setText(conditionUse);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window. It is closed
        // only by the close icon or by a successful order.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Fills the popup from one build response. A null response leaves every view unchanged.
     */
    public void setView(DepositBuildResponse depositBuildResponse) {
        if (depositBuildResponse == null) {
            return;
        }
        // authCompany == 1 switches the labels and values to company name and licence number; any
        // other value shows the person's name and ID number.
        if (depositBuildResponse.authCompany == 1) {
            tvUserName.setText("企业名称：");
            tvCardName.setText("营业执照号码：");
            tvReceiverBankUsername.setText(depositBuildResponse.companyName + "");
            tvReceiverBankAccount.setText(depositBuildResponse.busiLicNo + "");
            tvReceiverContactNumber.setText(depositBuildResponse.phone + "");
        } else {
            tvUserName.setText("姓名：");
            tvCardName.setText("证件号码：");
            tvReceiverBankUsername.setText(depositBuildResponse.personName + "");
            tvReceiverBankAccount.setText(depositBuildResponse.idCardNo + "");
            tvReceiverContactNumber.setText(depositBuildResponse.phone + "");
        }
        // Server flags decide the pay type. onlinePay=1, gray=1 gives "0" with online greyed out
        // and no listener. onlinePay=1, gray=0 gives "2". onlinePay=0, gray=0 gives "0", but the
        // online row is still tappable.
        mPayType = depositBuildResponse.onlinePay == 1 ? "2" : "0";
        if (depositBuildResponse.gray == 1) {
            if ("2".equals(mPayType)) {
                mPayType = "0";
                tvPayOnline.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));
                // The online row never receives a click listener in this branch, so the user
                // cannot switch back to online payment.
                IvPayOnline.setVisibility(View.GONE);
            }
        } else {
            rlPayOnline.setOnClickListener(view -> {
                IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_selected);
                IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_unselect);
                mPayType = "2";
            });
        }
        // Brings the icons in line with the final mPayType, because the branches above may have
        // changed it without touching the icons.
        if ("0".equals(mPayType)) {
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "0";
        } else if ("2".equals(mPayType)) {
            IvPayOnline.setImageResource(R.drawable.icon_sublease_filter_selected);
            IvLargeTransfer.setImageResource(R.drawable.icon_sublease_filter_unselect);
            mPayType = "2";
        }
        // For a deposit of 500 this shows "¥500", with a small ¥ and a larger bold amount.
        tvPrice.setText(handleStyle(mContext, "¥", depositBuildResponse.deposit + ""));
    }

    /**
     * Acts as a toggle: calling it while the popup is showing dismisses it instead.
     */
    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // Gravity.BOTTOM with zero offsets places the popup against the bottom of the parent's
            // window.
            popupWindow.showAtLocation(mViewParent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Wraps itemId with the build method name through ParamsManager, and passes the reply through
     * HttpResultFunc. Each successful reply overwrites the stored response and redraws the views.
     * A failed call never reaches onNext, so the previous response, or null, stays in place.
     */
    public void getDepositBuild(String itemId) {

        Map<String, Object> depositBuildParams = new HashMap<>();
        depositBuildParams.put("itemId", itemId);

        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.deposit.order.build", depositBuildParams);
        HttpClientManager.getInstance().getApiService(ApiService.class).getDepositBuild(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<DepositBuildResponse>() {
                    @Override
                    public void onNext(DepositBuildResponse depositBuildResponse) {
                        mDepositBuildResponse = depositBuildResponse;
                        setView(mDepositBuildResponse);
                    }
                });
    }

    /**
     * Sends the item id and order token from the stored build response, not the itemId argument.
     * The pay type is read at call time, so the option selected when confirm was tapped is used.
     */
    public void getDepositCreate(String itemId) {

        Map<String, Object> depositCreateParams = new HashMap<>();
        depositCreateParams.put("itemId", mDepositBuildResponse.itemId);
        depositCreateParams.put("createOrderToken", mDepositBuildResponse.createOrderToken);
        depositCreateParams.put("payType", mPayType);

        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.deposit.order.create", depositCreateParams);
        HttpClientManager.getInstance().getApiService(ApiService.class).getDepositCreate(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<DepositCreateResponse>() {
                    @Override
                    public void onNext(DepositCreateResponse depositCreateResponse) {
                        // mPayType is read again when the reply arrives. A change of option made
                        // while the request was in flight therefore decides which screen opens.
                        popupWindow.dismiss();
                        if (mPayType.equals("0")) {
                            YiQiPaiBondDetailActivity.startActivity(mContext, depositCreateResponse.orderNo);
                        } else if (mPayType.equals("2")) {
                            YiQiPaiPayActivity.start(mContext, depositCreateResponse.orderNo);
                        }
                    }
                });
    }

    /**
     * Callback for an order number after confirmation.
     */
    public interface OnOkClickListener {
        void onOkClick(String orderNo);
    }

    /**
     * Puts unit and price into one span string. For "¥" and "500", characters 0 to 1 get 12dp, and
     * 1 to 4 get 16dp plus bold.
     */
    private SpannableStringBuilder handleStyle(Context context, String unit, String price) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(unit + price);
        ssb.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12)), 0, unit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16)), unit.length(), (unit + price).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), unit.length(), (unit + price).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

}
