/*
 * Shows a non-cancelable consent dialog on BaseDialog, with a fixed privacy notice, a tappable
 * policy title, an agree view and a decline view. The constructor stores the url and listener
 * before building the views, since the link's tap handler reads mUrl. Agree calls
 * ReminderClickListener and then dismisses; decline dismisses and ends the process with
 * System.exit(0). Both views are throttled, so taps within one second of the first are dropped.
 */
package cn.sylarel.yiqipai.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.WebLocalActivity;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class ReminderInfoDialog extends BaseDialog {

    /**
     * Address of the policy page. If it is null or empty, tapping the link shows a toast instead
     * of opening WebLocalActivity.
     */
    private String mUrl;
    private ReminderClickListener reminderClickListener;

    public ReminderInfoDialog(Context context, String url, ReminderClickListener reminderClickListener) {
        super(context);
        this.mUrl = url;
        this.reminderClickListener = reminderClickListener;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_remind_info, null);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        LinearLayout remindInfoAll = (LinearLayout) view.findViewById(R.id.remind_info_all);
        TextView remindInfoAgree = (TextView) view.findViewById(R.id.remind_info_agree);
        TextView remindInfoNotAgree = (TextView) view.findViewById(R.id.remind_info_not_agree);
        TextView remindInfoContent = (TextView) view.findViewById(R.id.remind_info_content);

        ScreenUtils.getScreenWidth(mContext);
        // The cast needs remindInfoAll's parent in dialog_remind_info to be a FrameLayout. The
        // content fills the width minus 17.5dp on each side.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) remindInfoAll.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = CommonUtil.dip2px(mContext, 17.5f);
        layoutParams.rightMargin = CommonUtil.dip2px(mContext, 17.5f);
        Log.d("TEST", "initViews: LEFT = " + CommonUtil.dip2px(mContext, 17.5f));
        remindInfoAll.setLayoutParams(layoutParams);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("我们将充分尊重并保护您的隐私，关于个人信息使用的详细内容可查看《义企拍隐私政策》。若不同意，我们将无法为您提供服务。");

        // This span is set over offsets 31 to 40 (end exclusive), the nine characters from 《 to 》
        // in the sentence above. Editing that sentence means moving these numbers with it.
        // updateDrawState colours the link with color_F0560F and removes the default underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mUrl)) {
                    WebLocalActivity.startActivity(mContext, mUrl, "义企拍隐私政策");
                } else {
                    ToastUtils.showShortToast(mContext, "数据没有下载成功，请重启APP试试！");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_F0560F));
                ds.setUnderlineText(false);
            }
        };
        // Makes the policy title inside the text clickable
        ssb.setSpan(clickableSpan, 31, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight colour hides the press highlight.
        remindInfoContent.setMovementMethod(LinkMovementMethod.getInstance());
        remindInfoContent.setText(ssb, TextView.BufferType.SPANNABLE);
        remindInfoContent.setHighlightColor(ContextCompat.getColor(mContext, R.color.color_00000000));

        // throttleFirst passes the first tap and drops others for one second, so a double tap
        // cannot run the listener twice.
        Observable<Void> voidObservable = RxView.clicks(remindInfoAgree).throttleFirst(1, TimeUnit.SECONDS);
        voidObservable.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Dismissal happens only when a listener exists. With a null listener, tapping
                // agree has no effect.
                if (reminderClickListener != null) {
                    reminderClickListener.onItemClick();
                    dismiss();
                }
            }
        });
        Observable<Void> voidObservable1 = RxView.clicks(remindInfoNotAgree).throttleFirst(1, TimeUnit.SECONDS);
        voidObservable1.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Dismisses first, then ends the whole process with exit status 0.
                dismiss();
                System.exit(0);
            }
        });
    }


    public interface ReminderClickListener {
        void onItemClick();
    }
}
