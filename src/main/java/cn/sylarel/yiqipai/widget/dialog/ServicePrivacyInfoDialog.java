/*
 * Shows a consent dialog on first run, whose message links three agreement titles to web pages,
 * and records when the user accepts. Construction starts a request for a map of page URLs, kept in
 * mMap, and then builds the views, so the links and the accept path read whatever that request has
 * delivered by the time they run. Accepting runs one sequence of steps: SDK setup, a global event,
 * the first-open flag, saving the URL map, an address fetch and the optional callback. Declining
 * and then accepting in the follow-up reminder dialog runs the same sequence. The supplied
 * progress dialog is dismissed when the URL request succeeds or fails.
 */
package cn.sylarel.yiqipai.widget.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.model.event.OverallEvent;
import cn.sylarel.lib.base.model.response.Provinces;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.lib.base.views.ProgressDialog;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.WebLocalActivity;
import cn.sylarel.yiqipai.interfaces.OnAgreeCallback;
import cn.sylarel.yiqipai.utils.manager.SdkInitManager;

import com.jakewharton.rxbinding.view.RxView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ServicePrivacyInfoDialog extends BaseDialog {

    private Activity activity;

    /**
     * Optional listener that both accept paths check for null before calling onAgree.
     */
    private OnAgreeCallback onAgreeCallback = null;

    /**
     * Supplied by the caller and dismissed by checkLocalUrl on either outcome; this class never
     * shows it.
     */
    ProgressDialog progressDialog;
    /**
     * Raw map from link key to URL string, filled by checkLocalUrl. It stays null until that
     * request delivers, and it is read by the link handlers, the decline path and saveUrl.
     */
    Map mMap;

    public ServicePrivacyInfoDialog(Activity context, ProgressDialog progressDialog) {
        super(context);
        this.activity = context;
        this.progressDialog = progressDialog;
        // The request starts before the views are built and its result arrives asynchronously, so
        // mMap may still be null when the dialog is first displayed.
        checkLocalUrl();
        initViews();
    }

    public void setOnAgreeCallback(OnAgreeCallback onAgreeCallback) {
        this.onAgreeCallback = onAgreeCallback;
    }


    /**
     * Calls the service method with no extra parameters and unwraps the reply through
     * HttpResultFunc into a map. An error leaves mMap as it was.
     */
    public void checkLocalUrl(){
        Map<String, Object> paramMap = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.getSeoUrls", paramMap);
        HttpClientManager.getInstance().getApiService(ApiService.class).getLocalUrl(params)
                .flatMap(new HttpResultFunc<Map>())
                .compose(SchedulersCompat.<Map>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Map>() {
                    @Override
                    public void onNext(Map map) {
                    progressDialog.dismiss();
                    mMap = map;

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the base subscriber's error handling before dismissing the
                        // progress dialog.
                        super.onError(e);
                        progressDialog.dismiss();

                    }
                });
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_service_privacy_info, null);
        mDialog.setContentView(view);
        // Back presses cannot close the dialog, so the user must pick one of the two buttons.
        mDialog.setCancelable(false);
        TextView agree;
        TextView notAgree;
        TextView messageView;
        LinearLayout linearLayout;
        linearLayout = view.findViewById(R.id.service_privacy_info_all);
        messageView = view.findViewById(R.id.service_privacy_info_message);
        agree = view.findViewById(R.id.service_privacy_info_agree);
        notAgree = view.findViewById(R.id.service_privacy_info_not_agree);

        ScreenUtils.getScreenWidth(mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width minus 17.5dp on each side, with
        // the height fitted to the content. The cast only works if the inflated layout puts this
        // view inside a FrameLayout.
        params.width = -1;
        params.height = -2;
        params.leftMargin = CommonUtil.dip2px(mContext, 17.5f);
        params.rightMargin = CommonUtil.dip2px(mContext, 17.5f);
        linearLayout.setLayoutParams(params);

        // The span offsets below depend on this exact text. Changing any character before a
        // bracketed title moves where the links fall.
        String content = "我们依据最新的相关法律制定了《服务协议》和《隐私政策》，特向您说明如下：\n" +
                "1. 为了向您提供交易相关的基本功能，我们会收集、使用必要的信息；\n" +
                "2. 我们会采取业界先进的安全措施保护您的信息安全；\n" +
                "3. 未经您的同意，我们不会从第三方处获取、共享或向其提供您的信息。对于我们共享的个人信息清单明细，您可查阅《第三方信息共享清单及SDK》；\n" +
                "4. 您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。\n" +
                "请点击“同意”开始接受我们的服务。";
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);

        // 设置部分文字点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                localUrlManager("registerProtocol");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_45A4E8)); //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线

            }
        };
        // The first line has 14 characters before its opening bracket, so 14 up to the exclusive
        // end 20 covers 《服务协议》 with both brackets.
        style.setSpan(clickableSpan1, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                localUrlManager("privacyAgreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_45A4E8)); //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // Searching from 15 skips the bracket at 14 and finds the one at 21, so 21 to 27 covers
        // the six characters of 《隐私政策》.
        int index2 = content.indexOf("《", 15);
        style.setSpan(clickableSpan2, index2, index2 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                localUrlManager("sdkShareListUrl");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_45A4E8)); //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // 152 is the bracket after 查阅 in item 3, counted across the earlier newlines. The 15
        // characters up to 167 cover 《第三方信息共享清单及SDK》.
        style.setSpan(clickableSpan3, 152, 167, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed background.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(style, TextView.BufferType.SPANNABLE);
        messageView.setHighlightColor(ContextCompat.getColor(mContext, R.color.color_00000000));


        RxView.clicks(agree)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Constructed only for its side effects; the instance is not kept.
                        new SdkInitManager(mContext);
                        EventBus.getDefault().post(new OverallEvent());
                        SharedPreferencesManager.putBoolean(MMkvKey.NOT_FIRST_OPEN_APP, true);
                        // Saves mMap as it stands at tap time, which is null if the URL request
                        // has not answered yet.
                        LocalUrlManager.getInstance().saveUrl(mMap);

                        getAddress();
                        if (onAgreeCallback != null) {
                            onAgreeCallback.onAgree();
                        }
                        // The dialog closes only after the callback has run.
                        ServicePrivacyInfoDialog.this.dismiss();
                    }
                });

        RxView.clicks(notAgree)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The reminder gets an empty string when no URL map has arrived.
                        String url = "";
                        if(mMap!=null){
                            url = (String) mMap.get("privacyAgreement");
                        }
                        ReminderInfoDialog reminderInfoDialog = new ReminderInfoDialog(mContext,
                                url, new ReminderInfoDialog.ReminderClickListener() {
                            // Accepting in the reminder repeats the agree button's steps but
                            // without a dismiss, because this dialog has already closed below.
                            @Override
                            public void onItemClick() {
                                new SdkInitManager(mContext);
                                EventBus.getDefault().post(new OverallEvent());
                                SharedPreferencesManager.putBoolean(MMkvKey.NOT_FIRST_OPEN_APP, true);
                                LocalUrlManager.getInstance().saveUrl(mMap);
                                getAddress();
                                if (onAgreeCallback != null) {
                                    onAgreeCallback.onAgree();
                                }
                            }
                        });
                        reminderInfoDialog.show();
                        // This dialog closes as soon as the reminder is shown, so the reminder
                        // alone decides the outcome.
                        ServicePrivacyInfoDialog.this.dismiss();
                    }
                });
    }

    /**
     * Maps a link key to a page title, then opens the URL stored under that key. For example,
     * "privacyAgreement" gives the title 隐私政策 and opens mMap.get("privacyAgreement"), while an
     * unknown key keeps an empty title. A null map, a missing value or an empty string shows the
     * same retry toast instead.
     */
    public void localUrlManager(String key){

        String title = "";
        if(key.equals("registerProtocol")){
            title = "服务协议";
        }
        if(key.equals("privacyAgreement")){
            title = "隐私政策";
        }
        if(key.equals("sdkShareListUrl")){
            title = "第三方信息共享清单及SDK";
        }

        if (mMap != null) {
            String urlString = (String) mMap.get(key);
            if (!TextUtils.isEmpty(urlString)){
                WebLocalActivity.startActivity(mContext, urlString, title);
            }else {
                ToastUtils.showShortToast(mContext,"数据没有下载成功，请重启APP试试！");
            }
        } else {
            ToastUtils.showShortToast(mContext,"数据没有下载成功，请重启APP试试！");
        }


    }

    /**
     * Fetches address data with force set to "1" and caches provinces.result as a string under
     * AREA_JSON. onError is overridden empty without calling super, so a failed fetch shows
     * nothing and leaves any earlier cached value in place.
     */
    public void getAddress() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("force", "1");
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.txAddress.get", paramMap);
        HttpClientManager.getInstance().getApiService(ApiService.class).getAddress(params)
                .flatMap(new HttpResultFunc<Provinces>())
                .compose(SchedulersCompat.<Provinces>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Provinces>() {
                    @Override
                    public void onNext(Provinces provinces) {
                        if (provinces != null) {
                            SharedPreferencesManager.putString("AREA_JSON", provinces.result);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });

    }

}
