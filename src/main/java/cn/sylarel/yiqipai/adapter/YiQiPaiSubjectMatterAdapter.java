/*
 * Binds each auction-item row in a recycler list, with every row inflated from the one layout
 * given to the base adapter. For each item, convert first hides the optional views, then styles
 * the header by itemStatus. It then builds the won-item fee and balance section from status,
 * commissionPayType, poundageStatus and tailStatus, and finally fills the deposit and price areas.
 * The small helpers turn numeric codes into Chinese labels and build the styled price text. Click
 * handlers capture the bound item and open detail screens keyed by itemId or depositOrderNo. Bound
 * views are reused across rows, so each branch must set what it shows.
 */
package cn.sylarel.yiqipai.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.lib.base.adapter.BaseViewHolder;
import cn.sylarel.lib.base.adapter.QuickRecyclerHeadFootAdapter;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.VerticalImageSpan;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.FilePreviewActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBondDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiFeesDetailActivity;
import cn.sylarel.yiqipai.model.response.YiQiPaiSubjectMatterList;

/**
 * 标的cell
 */

public class YiQiPaiSubjectMatterAdapter extends QuickRecyclerHeadFootAdapter<YiQiPaiSubjectMatterList> {

    /**
     * Only one layout id is passed, so the base adapter uses this single layout for every row.
     */
    public YiQiPaiSubjectMatterAdapter(Context mContext) {
        super(mContext, new int[]{R.layout.item_yiqipai_sublease_matter});
    }

    /**
     * Puts an icon in front of the title, or clears the text when the value is null or empty. The
     * text is prefixed with two spaces, and the first space is covered by a VerticalImageSpan. For
     * a value "X" the text becomes "  X", with the image on index 0 and the second space acting as
     * a gap before the title.
     */
    public void titleIcon(Context context, TextView textView, String value, int resId) {
        if (TextUtils.isEmpty(value)) {
            textView.setText("");
        } else {
            SpannableString spannableString = new SpannableString("  " + value);
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // An ImageSpan draws the drawable within its bounds, so the intrinsic size is set
            // here; left at empty bounds, the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 在span中间居中
            textView.setText(spannableString);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, YiQiPaiSubjectMatterList item, int position) {
        // The eight optional views hidden below may be shown by later branches, so they start
        // hidden for every bind. This keeps a reused row from keeping buttons shown for an earlier
        // item.
        ImageView ivTitleIcon = holder.getView(R.id.iv_title_icon);
        View partitionLine = holder.getView(R.id.v_partition_line);
        holder.setVisible(R.id.tv_ioffer, false);
        holder.setVisible(R.id.il_bottom, false);
        holder.setVisible(R.id.tv_my_price, false);
        holder.setVisible(R.id.tv_buy_deposit, false);
        holder.setVisible(R.id.tv_deposit_info, false);
        holder.setVisible(R.id.tv_confirmation, false);
        holder.setVisible(R.id.tv_fee_details, false);
        holder.setVisible(R.id.il_deposit_view, false);

        // The divider colour and ended icon set next are defaults. Every itemStatus branch below
        // replaces the divider colour, but only codes 3 and 4 replace the icon.
        holder.setText(R.id.tv_stutas, getStatus(item.itemStatus));
        partitionLine.setBackgroundColor(Color.parseColor("#333333"));
        ivTitleIcon.setBackgroundResource(R.drawable.ic_has_ended);
        // Header styling by itemStatus: 3 is red with the expected end time, and 4 is teal with
        // the start time. Codes 5 and -2 are grey with the end time and a suspended or withdrawn
        // suffix. Every other code falls to the grey ended style, the same split that getStatus
        // uses for its labels.
        if (item.itemStatus == 3) {
            holder.setText(R.id.tv_title_time, "预计" + item.endTime + "结束");
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#f24040"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#f24040"));
            partitionLine.setBackgroundColor(Color.parseColor("#f24040"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#f24040"));
            ivTitleIcon.setBackgroundResource(R.drawable.ic_in_auction);
        } else if (item.itemStatus == 4) {
            holder.setText(R.id.tv_title_time, item.startTime + "开拍");
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#0FACAA"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#0FACAA"));
            partitionLine.setBackgroundColor(Color.parseColor("#0FACAA"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#0FACAA"));
            ivTitleIcon.setBackgroundResource(R.drawable.ic_begin_in_aminute);
        } else if (item.itemStatus == 5) {
            holder.setText(R.id.tv_title_time, item.endTime + "中止");
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#333333"));
            partitionLine.setBackgroundColor(Color.parseColor("#999999"));
        } else if (item.itemStatus == -2) {
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#333333"));
            partitionLine.setBackgroundColor(Color.parseColor("#999999"));
            holder.setText(R.id.tv_title_time, item.endTime + "撤拍");
        } else {
            holder.setTextColor(R.id.tv_title_time, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_stutas, Color.parseColor("#999999"));
            holder.setTextColor(R.id.tv_price, Color.parseColor("#333333"));
            partitionLine.setBackgroundColor(Color.parseColor("#999999"));
            holder.setText(R.id.tv_title_time, item.endTime + "结束");
        }
        // A bidType of 0 shows the plain title; any other value adds the sell-off icon through
        // titleIcon.
        if (item.bidType == 0) {
            holder.setText(R.id.tv_address, item.itemTitle);
        } else {
            titleIcon(mContext, holder.getView(R.id.tv_address), item.itemTitle, R.drawable.icon_yiqipai_sell_off);
        }
        // When there is no picture URL, Glide.clear cancels any load still pending on this reused
        // ImageView. Without it, an earlier row's image could arrive after the default is set.
        if (!TextUtils.isEmpty(item.itemPic)) {
            ImageHelper.loadImage(mContext, item.itemPic, holder.getView(R.id.iv_icon), R.drawable.img_default, R.drawable.img_default, (int) ScreenUtils.dpToPx(5));
        } else {
            ImageView picture = holder.getView(R.id.iv_icon);
            Glide.with(mContext).clear(picture);
            picture.setImageResource(R.drawable.img_default);
        }

        // The label depends only on item.status; getStatusStr maps 0 to 4 to labels and anything
        // else to an empty string.
        holder.setText(R.id.tv_pay_status, getStatusStr(item.status, holder, item));

        TextView tvFeeDetails = holder.getView(R.id.tv_fee_details);
        TextView tvFeeDetails1 = holder.getView(R.id.tv_fee_details1);
        // Status 3 is the won state shown by getStatusStr. It opens the bottom area, and
        // commissionPayType 1 selects the cl_fee1 layout with commission, service fee and balance.
        // Any other pay type selects cl_fee2, which shows the service fee only.
        if (item.status == 3) {
            holder.setVisible(R.id.il_bottom, true);
            if (item.commissionPayType == 1) {
                holder.setVisible(R.id.cl_fee1, true);
                holder.setVisible(R.id.cl_fee2, false);
                // The cl_fee1 details are only filled for itemStatus codes above 4. For codes 3
                // and 4 the cl_fee1 container is shown, but its texts are left as the layout or an
                // earlier bind set them.
                if (item.itemStatus > 4) {
                    // poundageStatus is compared against null, so a missing value counts as
                    // unpaid, the same as 0. Unpaid gets a button-style background with no arrow,
                    // and paid gets a plain "details" link with a trailing arrow; both open the
                    // fees screen.
                    if (item.poundageStatus == null || item.poundageStatus == 0) {
                        holder.setText(R.id.tv_commission_status, "未支付");
                        tvFeeDetails.setText("立即支付");
                        holder.setOnClickListener(R.id.tv_fee_details, v -> {
                            YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
                        });
                        // Compound drawables are cleared because a reused view may still carry the
                        // arrow from a paid row.
                        tvFeeDetails.setCompoundDrawables(null, null, null, null);
                        tvFeeDetails.setBackgroundResource(R.drawable.background_yiqipai_button);
                        holder.setVisible(R.id.tv_fee_details, true);
                    } else {
                        holder.setVisible(R.id.tv_fee_details, true);
                        holder.setText(R.id.tv_commission_status, "已支付");
                        tvFeeDetails.setText("服务费详情");
                        tvFeeDetails.setBackground(null);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_yiqipai_arrow);
                        drawable.setBounds((int) ScreenUtils.dpToPx(mContext, 5), 0, 0, 0);
                        tvFeeDetails.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        holder.setOnClickListener(R.id.tv_fee_details, v -> {
                            YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
                        });
                    }
                    holder.setText(R.id.tv_commission, "佣金：¥" + getPrice(item.commissionAmount));
                    holder.setText(R.id.tv_service_charge, "软件服务费：¥" + getPrice(item.softServiceAmount));
                    holder.setText(R.id.tv_balance_payment, "尾款：¥" + getPrice(item.tailAmount));

                    // The dialog only opens when orgMobile is non-empty; otherwise a tap does
                    // nothing. ACTION_DIAL opens the dialer with the number filled in rather than
                    // placing the call. FLAG_ACTIVITY_NEW_TASK lets mContext start it even when it
                    // is not an Activity.
                    holder.setOnClickListener(R.id.tv_contact_organization, v -> {
                        if (!TextUtils.isEmpty(item.orgMobile)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("联系拍卖机构");
                            builder.setMessage("处置机构：" + item.orgName + "\n\n" + "联系电话：" + item.orgMobile);
                            builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.orgMobile));
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            });
                            // The empty handler still closes the dialog, because AlertDialog
                            // dismisses itself when one of its buttons is pressed.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                        }
                    });
                }
            } else {
                holder.setVisible(R.id.cl_fee1, false);
                holder.setVisible(R.id.cl_fee2, true);
                // Same paid or unpaid split as the cl_fee1 path, applied to the views with the 1
                // suffix.
                if (item.poundageStatus == null || item.poundageStatus == 0) {
                    holder.setText(R.id.tv_commission_status1, "未支付");
                    tvFeeDetails1.setText("立即支付");
                    holder.setOnClickListener(R.id.tv_fee_details1, v -> {
                        YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
                    });
                    tvFeeDetails1.setBackgroundResource(R.drawable.background_yiqipai_button);
                    tvFeeDetails1.setCompoundDrawables(null, null, null, null);
                    holder.setVisible(R.id.tv_fee_details1, true);
                } else {
                    holder.setVisible(R.id.tv_fee_details1, true);
                    holder.setText(R.id.tv_commission_status1, "已支付");
                    tvFeeDetails1.setText("服务费详情");
                    tvFeeDetails1.setBackground(null);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_yiqipai_arrow);
                    drawable.setBounds((int) ScreenUtils.dpToPx(mContext, 5), 0, 0, 0);
                    tvFeeDetails1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    holder.setOnClickListener(R.id.tv_fee_details1, v -> {
                        YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
                    });
                }
                holder.setText(R.id.tv_service_charge1, "软件服务费：¥" + getPrice(item.softServiceAmount));
                // The contact dialog is attached to both tv_contact_organization and
                // tv_contact_organization1, since this branch shows the cl_fee2 layout.
                holder.setOnClickListener(R.id.tv_contact_organization, v -> {
                    if (!TextUtils.isEmpty(item.orgMobile)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("联系拍卖机构");
                        builder.setMessage("处置机构：" + item.orgName + "\n\n" + "联系电话：" + item.orgMobile);
                        builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.orgMobile));
                                intent.addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }
                });
                holder.setOnClickListener(R.id.tv_contact_organization1, v -> {
                    if (!TextUtils.isEmpty(item.orgMobile)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("联系拍卖机构");
                        builder.setMessage("处置机构：" + item.orgName + "\n\n" + "联系电话：" + item.orgMobile);
                        builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.orgMobile));
                                intent.addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }
                });
            }
        }

        // tv_contact_organization is reused here as the balance-payment action. Within this bind,
        // the listener set below for status 3 is the last one assigned to that view.
        TextView tvBalancePayment = holder.getView(R.id.tv_contact_organization);
        if (item.status == 3) {
            // The balance amount is written again here, so it appears for every commissionPayType,
            // not only in the cl_fee1 path.
            holder.setText(R.id.tv_balance_payment, "尾款：¥" + getPrice(item.tailAmount));
            // tailStatus codes follow the comment below. Code 0 gets a pay button, code 2 a
            // details link, and the other codes a details link with a paid or closed label. A
            // tailStatus outside 0 to 3 leaves tv_balance_payment_status with whatever text the
            // view already had.
            if (item.tailStatus == 0 || item.tailStatus == 2) {
                if (item.tailStatus == 0) {
                    tvBalancePayment.setBackgroundResource(R.drawable.background_yiqipai_button);
                    tvBalancePayment.setCompoundDrawables(null, null, null, null);
                    holder.setText(R.id.tv_balance_payment_status, "未支付");
                    tvBalancePayment.setText("立即支付");
                    holder.setOnClickListener(R.id.tv_contact_organization, v -> {
                        // Paying the balance is gated on the software service fee: if
                        // poundageStatus is null or 0, a dialog offers the fees screen instead.
                        // setCancelable(false) means the dialog can only be left through one of
                        // its two buttons.
                        if (item.poundageStatus == null || item.poundageStatus == 0) {
                            //软件服务费未支付
                            new AlertDialog.Builder(mContext)
                                    .setMessage("请先支付软件服务费")
                                    .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
                                            dialogInterface.dismiss();
                                        }
                                    }).setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setCancelable(false)
                                    .create().show();
                        } else {
                            YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.itemId);
                        }
                    });
                } else if (item.tailStatus == 2) {
                    holder.setText(R.id.tv_balance_payment_status, "线下支付");
                    tvBalancePayment.setText("尾款详情");
                    tvBalancePayment.setBackground(null);
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_yiqipai_arrow);
                    drawable.setBounds((int) ScreenUtils.dpToPx(mContext, 5), 0, 0, 0);
                    tvBalancePayment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    holder.setOnClickListener(R.id.tv_contact_organization, v -> {
                        YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.itemId);
                    });
                }
            } else {
                //尾款状态（0-未支付 1-已支付 2-线下支付 3-已关闭）
                if (item.tailStatus == 1) {
                    holder.setText(R.id.tv_balance_payment_status, "已支付");
                } else if (item.tailStatus == 3) {
                    holder.setText(R.id.tv_balance_payment_status, "已关闭");
                }
                // Statuses 1 and 3 both end up here, with the same arrow-style link to the balance
                // detail screen.
                tvBalancePayment.setText("尾款详情");
                tvBalancePayment.setBackground(null);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_yiqipai_arrow);
                drawable.setBounds((int) ScreenUtils.dpToPx(mContext, 5), 0, 0, 0);
                tvBalancePayment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                holder.setOnClickListener(R.id.tv_contact_organization, v -> {
                    YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.itemId);
                });
            }
        }
        // Status 2 (bidding) shows a bid button that opens the auction detail. Status 3 (won)
        // shows a link to the deal confirmation document.
        if (item.status == 2) {
            holder.setVisible(R.id.tv_ioffer, true);
            holder.setText(R.id.tv_ioffer, "去出价");
            holder.setOnClickListener(R.id.tv_ioffer, v -> {
                AuctionDetailActivity.startActivity(mContext, item.itemId);
            });
        } else if (item.status == 3) {
            holder.setVisible(R.id.tv_confirmation, true);
            holder.setText(R.id.tv_confirmation, "查看成交确认书");
            holder.setOnClickListener(R.id.tv_confirmation, v -> {
                // The preview file name is the last path segment of finishConfirmPicUrl, so
                // ".../files/deal.pdf" gives "deal.pdf". If the URL is null, split throws and the
                // catch builds a random name instead. For example, Math.random() of 0.12345678
                // gives 12345678.pdf.
                String fileName = null;
                try {
                    String[] split = item.finishConfirmPicUrl.split("/");
                    fileName = split[split.length - 1];
                } catch (Exception e) {
                    fileName = ((int) (Math.random() * 100000000)) + ".pdf";
                }
                FilePreviewActivity.start(mContext, fileName, item.finishConfirmPicUrl);
            });
        }

        // The deposit block shows for itemStatus codes above 2 and for the withdrawn code -2;
        // getDepositStatus returns an empty label for codes outside 0 to 5.
        if (item.itemStatus > 2 || item.itemStatus == -2) {
            holder.setVisible(R.id.il_deposit_view, true);
            holder.setText(R.id.tv_insurance_status, getDepositStatus(item.depositStatus));
        }
        // A pay-deposit button only appears while the auction is running or about to start
        // (itemStatus 3 or 4) and depositStatus is 0. Every other case shows the deposit info link
        // instead, and both open the bond screen by depositOrderNo.
        if((item.itemStatus==3||item.itemStatus==4)&&item.depositStatus==0){
            holder.setVisible(R.id.tv_buy_deposit, true);
            holder.setText(R.id.tv_buy_deposit, "支付保证金");
            holder.setOnClickListener(R.id.tv_buy_deposit, v -> {
                YiQiPaiBondDetailActivity.startActivity(mContext, item.depositOrderNo);
            });
        }else {
            holder.setVisible(R.id.tv_deposit_info, true);
            holder.setOnClickListener(R.id.tv_deposit_info, v -> {
                YiQiPaiBondDetailActivity.startActivity(mContext, item.depositOrderNo);
            });
        }

        // getPrice turns a null or empty amount into "0", so this line always reads with a number.
        holder.setText(R.id.tv_insurance, "保证金：¥" + getPrice(item.depositAmount));

        TextView textView = holder.getView(R.id.tv_price);
        // Upcoming (4) and withdrawn (-2) items show the start price, labelled as a sell-off price
        // when bidType is 1. Every other status shows the current amount, plus the user's own bid
        // when myPrice is non-empty. tv_my_price was hidden at the top, so it stays hidden when
        // there is no bid.
        if (item.itemStatus == 4 || item.itemStatus == -2) {
            textView.setText(handleStyle(mContext, "起拍价", " ¥" + getPrice(item.startPrice)));
            if (item.bidType == 1) {
                textView.setText(handleStyle(mContext, "变卖价", " ¥" + getPrice(item.startPrice)));
            }
        } else {
            textView.setText(handleStyle(mContext, "当前价", " ¥" + getPrice(item.currentAmount)));
            if (!TextUtils.isEmpty(item.myPrice)) {
                holder.setVisible(R.id.tv_my_price, true);
                holder.setText(R.id.tv_my_price, "我的出价：¥" + getPrice(item.myPrice));
            }
        }
        // The whole row opens the auction detail; child views with their own listeners handle
        // their own taps instead.
        holder.itemView.setOnClickListener(v -> {
            AuctionDetailActivity.startActivity(mContext, item.itemId);
        });
        // These listeners are attached on every bind whatever the status, so a tap on these views
        // only matters when the branches above have made them visible.
        holder.setOnClickListener(R.id.tv_service_charge1, v -> {
            YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
        });
        holder.setOnClickListener(R.id.tv_commission_status1, v -> {
            YiQiPaiFeesDetailActivity.startActivity(mContext, item.itemId);
        });
        holder.setOnClickListener(R.id.tv_balance_payment, v -> {
            YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.itemId);
        });
        holder.setOnClickListener(R.id.tv_balance_payment_status, v -> {
            YiQiPaiBalancePaymentDetailActivity.startActivity(mContext, item.itemId);
        });
        holder.setOnClickListener(R.id.tv_insurance, v -> {
            YiQiPaiBondDetailActivity.startActivity(mContext, item.depositOrderNo);
        });
        holder.setOnClickListener(R.id.tv_insurance_status, v -> {
            YiQiPaiBondDetailActivity.startActivity(mContext, item.depositOrderNo);
        });

    }

    /**
     * Returns the string unchanged when it has text, and "0" for null or empty. No number
     * formatting is applied, so "12.5" stays "12.5" and "" becomes "0".
     */
    public String getPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        return "0";
    }

    /**
     * Builds "title + price" with the title at 12dp and the price at 16dp bold; dip2px converts to
     * the pixel size that AbsoluteSizeSpan expects. For "当前价" and " ¥100", the title covers
     * indexes 0 to 3 and the price covers 3 to 8.
     */
    private SpannableStringBuilder handleStyle(Context context, String title, String price) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(title + price);
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 12)), 0, title.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(context, 16)), title.length(), (title + price).length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //设置字体样式正常，粗体，斜体等
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), title.length(), (title + price).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Maps itemStatus to a header label: 3 bidding, 4 starting soon, 5 suspended, -2 withdrawn.
     * Any other code, including 1 and 2, is labelled ended, matching the else branch of the header
     * styling in convert.
     */
    private String getStatus(int status) {
        String statusStr = "";
        switch (status) {
            case 3:
                statusStr = "竞价中";
                break;
            case 4:
                statusStr = "即将开拍";
                break;
            case 5:
                statusStr = "已中止";
                break;
            case -2:
                statusStr = "已撤拍";
                break;
            default:
                statusStr = "已结束";
                break;
        }
        return statusStr;
    }

    /**
     * Maps deposit codes 0 to 5 to labels: unpaid, paid, returned, awaiting return, moved to
     * payment, and deducted for overdue. Unknown codes give an empty string.
     */
    public String getDepositStatus(int depositStatus) {
        String depositStatusStr;
        switch (depositStatus) {
            case 0:
                depositStatusStr = "未支付";
                break;
            case 1:
                depositStatusStr = "已支付";
                break;
            case 2:
                depositStatusStr = "已返还";
                break;
            case 3:
                depositStatusStr = "待返还";
                break;
            case 4:
                depositStatusStr = "已转货款";
                break;
            case 5:
                depositStatusStr = "逾期扣除";
                break;
            default:
                depositStatusStr = "";
                break;
        }
        return depositStatusStr;
    }

    /**
     * Maps the user's participation status: 0 awaiting deposit, 1 awaiting start, 2 bidding, 3
     * won, 4 not won. Any other code gives an empty string. The result depends only on status.
     */
    public String getStatusStr(int status, BaseViewHolder holder, YiQiPaiSubjectMatterList item) {
        String statusstr = "";
        switch (status) {
            case 0:
                statusstr = "待交保";
                break;
            case 1:
                statusstr = "待开拍";
                break;
            case 2:
                statusstr = "竞价中";
                break;
            case 3:
                statusstr = "已获拍";
                break;
            case 4:
                statusstr = "未获拍";
                break;
            default:
                statusstr = "";
                break;
        }
        return statusstr;
    }


}
