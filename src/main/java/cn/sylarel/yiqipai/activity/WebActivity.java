/*
 * Shows a web page inside the app's browser view, loading a URL passed in the launch extras and
 * routing its title, toolbar menu and sharing through the presenter. getExtras decodes the URL,
 * sets up the toolbar and registers JavaScript bridge handlers before loading it.
 * registerListeners wires the web client callbacks, which hand payment links to the Alipay SDK,
 * refetch some resource requests with a Referer header, and update the title and navigation after
 * each page. File chooser requests from the page are kept in mCallback or mValueCallback and
 * answered in onActivityResult once a picked image is compressed, or with null on cancel or a
 * non-OK result. Account changes reach update(), which reapplies cookies and reloads the current
 * page.
 */
package cn.sylarel.yiqipai.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sylarel.android.jsbridge.BridgeHandler;
import cn.sylarel.android.jsbridge.BridgeWebViewClient;
import cn.sylarel.android.jsbridge.CallBackFunction;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.http.NetworkMonitor;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.event.GoBackEvent;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.utils.CookieUtils;
import cn.sylarel.lib.base.utils.ImageCompress;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.widgets.JSWebView;
import cn.sylarel.lib.base.widgets.LoadingLayout;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.merchants.lib.share.ShareBridgeHandler;
import cn.sylarel.merchants.lib.takephoto.DefaultCallback;
import cn.sylarel.merchants.lib.takephoto.EasyImage;
import cn.sylarel.merchants.lib.takephoto.PickPhotoVideoFragment;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.MenuModel;
import cn.sylarel.yiqipai.presenter.WebContract;
import cn.sylarel.yiqipai.presenter.WebPresenter;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.Observer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements java.util.Observer so AccountManager can notify it of account changes; registration
 * happens in registerListeners and removal in onDestroy.
 */
public class WebActivity extends BaseActivity<WebPresenter> implements WebContract.View, Observer {

    /**
     * Extras keys read in getExtras; the value under KEY_URL may be a URL starting with "http" or
     * a URL-safe Base64 string of one.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title" ;
    /**
     * Read with a default of true, so the toolbar shows unless the caller turns it off.
     */
    public static final String KEY_SHOW_TITLE = "show_title";

    private JSWebView mWebView;
    private ProgressBar mProgressWeb;
    private MaterialToolBar mToolBar;
    private LoadingLayout mLoadingLayout;
    private FrameLayout mWebLayout;
    private View mDividerView;
    private ImageView mIvBack;
    private ImageView mIvClose;
    private View mVLine;

    /**
     * Created on the first chooser request and reused afterwards, so its cancel listener is
     * attached only once.
     */
    private PickPhotoVideoFragment pickPhotoVideoFragment;
    /**
     * Pending callback of the single-file chooser path (openFileChooser); it is answered with one
     * Uri, or with null.
     */
    private ValueCallback<Uri> mCallback;
    /**
     * Pending callback of onShowFileChooser; it is answered with an array holding one Uri, or with
     * null.
     */
    private ValueCallback<Uri[]> mValueCallback;

    private String mTitle;
    /**
     * Set in getExtras: decoded if needed, passed through the presenter's formatUrl, and wrapped
     * in the asset PDF page for PDF links.
     */
    private String mUrl;
    private boolean mShowTitle;

    @Override
    protected WebPresenter initPresenter() {
        return new WebPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void assignViews() {
        ActivityManager.getInstance().addActivity(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.layout_loading);
        mWebLayout = (FrameLayout) findViewById(R.id.webLayout);
        // The web view is built in code, not inflated, and fills webLayout; onDestroy destroys it.
        mWebView = new JSWebView(this, null);
        mWebLayout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mToolBar = (MaterialToolBar) findViewById(R.id.tool_bar);
        mProgressWeb = (ProgressBar) findViewById(R.id.progress_web);
        mDividerView = findViewById(R.id.view_divider);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mVLine = findViewById(R.id.v_line);
        mWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        // getX5WebViewExtension can return null, which the check handles, and any exception from
        // invokeMiscMethod is swallowed, so the video settings can never stop the screen from
        // opening.
        try {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            if (mWebView.getX5WebViewExtension() != null) {
                mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        } catch (Exception e) {
        }
        // The close button and its divider start hidden; onPageFinished shows them once there is
        // history to go back through.
        pageNavigator(View.GONE);
        // Reflects connectivity only at creation; later main-frame load failures switch to the
        // error view in onReceivedError.
        if (NetworkMonitor.isConnected(this)) {
            mLoadingLayout.showContent();
        } else {
            mLoadingLayout.showError();
        }
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        // Retry shows content at once; if the reload fails again, onReceivedError brings the error
        // view back.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
                mLoadingLayout.showContent();
            }
        });
        // The toolbar navigation and iv_back behave like onBackPressed: step back through web
        // history, and finish only from the first page.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Close leaves the activity whatever the history holds.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付宝H5页面支付拦截方法
                final PayTask task = new PayTask(WebActivity.this);
                Logger.e("拦截之前的地址：" + url);
                // payInterceptorWithUrl checks whether the URL is an H5 payment page and, if so,
                // lets the SDK take the payment; the callback later supplies returnUrl. The load
                // is posted with runOnUiThread because the web view must be driven on the main
                // thread, and an empty returnUrl causes no navigation.
                boolean payInterceptorWithUrl = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        final String returnUrl = result.getReturnUrl();
                        Logger.e("returnUrl:" + returnUrl);
                        if (!TextUtils.isEmpty(returnUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl( returnUrl);
                                }
                            });
                        }
                    }
                });

                // Returning true stops the web view loading the URL itself, since the SDK has
                // taken it.
                if (payInterceptorWithUrl) {

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // URLs containing any of these three substrings are refetched through
                // getNewResponse with a Referer header, except the policy-sign request, which
                // takes the default path. For example, a URL holding both "private-read-bkt-oss"
                // and "mtop.oss.getH5PolicySign" goes to super.
                if (url.contains("public-read-bkt-oss")
                        || url.contains("private-read-bkt-oss")
                        || url.contains("cdn.example")) {
                    //不拦截  获取签名的过程
                    if (url.contains("mtop.oss.getH5PolicySign")) {
                        return super.shouldInterceptRequest(view, url);
                    }
                    return getNewResponse(url);
                }

                return super.shouldInterceptRequest(view, url);
            }


            // Same rule for the request-object overload; the two overloads must match, since the
            // web view may call either one.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.contains("public-read-bkt-oss")
                        || url.contains("private-read-bkt-oss")
                        || url.contains("cdn.example")) {
                    //不拦截  获取签名的过程
                    if (url.contains("mtop.oss.getH5PolicySign")) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    return getNewResponse(url);
                }

                return super.shouldInterceptRequest(view, request);
            }


            // Stops the loading animation and takes the title of the current history entry, not
            // the page's document title, for the presenter.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mPresenter.startOrStopAnimation(false);
                WebBackForwardList webBackForwardList = null;
                // A NullPointerException here is only printed; a null list leaves the title as it
                // was.
                try {
                    webBackForwardList = webView.copyBackForwardList();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (webBackForwardList != null) {
                    // Size, index and entry are each checked before getTitle, so an empty or unset
                    // history changes nothing.
                    if(webBackForwardList.getSize() > 0 && webBackForwardList.getCurrentIndex() >= 0
                            && webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()) != null){
                        String title = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex()).getTitle();
                        mPresenter.changeTitle(title);
                    }
                }

                // The close button shows only when there is a page to go back to, e.g. after
                // following one link from the first page.
                if (webView.canGoBack()) {
                    pageNavigator(View.VISIBLE);
                } else {
                    pageNavigator(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // For pages whose host matches the listed domains, every toolbar menu, including
                // the share item, is removed; any host containing the last substring matches,
                // which covers both exact hosts. Parse errors are printed and ignored.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Uri uri = Uri.parse(s);
                        String host = uri.getAuthority();
                        if (!TextUtils.isEmpty(host) && (TextUtils.equals("www.duiba.com.cn", host)
                                || TextUtils.equals("home.m.duiba.com.cn", host)
                                || host.contains("duiba.com.cn"))) {
                            mToolBar.removeMenus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.d("当前url:" + s + "  " + mUrl);
            }

            // Only main-frame failures show the error view; failed images or scripts leave the
            // page on screen.
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    Logger.e("执行onReceiveError方法");
                    mLoadingLayout.showError();
                }
            }

            // The older overload only defers to super and never shows the error view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Each chooser entry point stores its callback and opens the same picker; the answer
            // comes later from onActivityResult or the picker's cancel listener.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                mCallback = valueCallback;
                showPickPhotoVideoDialog();

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mCallback = valueCallback;
                showPickPhotoVideoDialog();
            }

            // Returning true tells the web view the app will answer filePathCallback itself.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mValueCallback = filePathCallback;
                showPickPhotoVideoDialog();
                return true;
            }

            // At 100 the bar hides; below that it is updated and shown again if hidden, so each
            // new load brings it back.
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (progress == 100) {
                    mProgressWeb.setVisibility(View.GONE);
                } else {
                    mProgressWeb.setProgress(progress);
                    if (!mProgressWeb.isShown()) {
                        mProgressWeb.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        // Subscribes so update() runs on account changes; onDestroy removes it before the web view
        // is destroyed.
        AccountManager.getInstance().addObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loading animation when the screen leaves the foreground.
        mPresenter.startOrStopAnimation(false);
        mWebView.executeJavascript("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dispatches a DOM 'resume' event on document, so page scripts can listen with
        // document.addEventListener('resume', ...).
        mWebView.executeJavascript("(function(){var event=new Event('resume');document.dispatchEvent(event);})()");
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Order matters: the URL is decoded, the toolbar set up and the bridge handlers registered
        // before loadUrl, so the page can call setTitle or setRight from its first load.
        mPresenter.startOrStopAnimation(true);
        mTitle = bundle.getString(KEY_TITLE);
        String originUrl = bundle.getString(KEY_URL);
        // A null or empty value becomes "". A value starting with "http" is used as is; anything
        // else is taken as URL-safe Base64 and decoded with the platform default charset, and
        // java.util.Base64 throws IllegalArgumentException on malformed input.
        if (originUrl != null && !originUrl.isEmpty()) {
            if (originUrl.startsWith("http") || originUrl.startsWith("https")) {
                mUrl = originUrl;
            } else {
                mUrl = new String(Base64.getUrlDecoder().decode(originUrl));
            }
        } else {
            mUrl = "";
        }
        mShowTitle = bundle.getBoolean(KEY_SHOW_TITLE, true);
        mPresenter.initTitle(mTitle, mShowTitle);
        if (mShowTitle) {
            mToolBar.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);
        } else {
            mToolBar.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);
        }
        // The share menu is added unless the host contains the listed domain, in which case a
        // fixed title replaces the passed one. A null host, e.g. from an empty mUrl, or a parse
        // exception also gets the menu.
        try {
            String host = Uri.parse(mUrl).getAuthority();
            if (TextUtils.isEmpty(host) || !host.contains("pingan.com")) {
                mToolBar.addMenu("分享");
            }else{
                mTitle = "平安财富宝理财专区";
                mPresenter.initTitle(mTitle, mShowTitle);
            }
        } catch (Exception e) {
            mToolBar.addMenu("分享");
        }
        // Default listener: any menu position shares the page through the presenter. A setRight
        // call from the page replaces it.
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                mPresenter.shareWeb(mWebView, getSupportFragmentManager());
            }
        });
        mWebView.registerHandler(new ShareBridgeHandler(getSupportFragmentManager()));
        // The page sends a title string and the presenter decides what to show; the bridge
        // callback function is never called.
        mWebView.registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mPresenter.setTitle(data);
            }
        });
        mWebView.registerHandler("setRight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.d("按钮：" + data);
                // The JSON becomes a MenuModel, and existing menus are always removed first, so
                // null or empty items leave the toolbar with no menus. A click runs the page's
                // onSuccess source with the index: onSuccess "function(i){...}" at position 1 runs
                // "(function(i){...})(1)".
                final MenuModel model = GsonUtils.string2obj(data, MenuModel.class);
                mToolBar.removeMenus();
                if (model != null && model.getItems() != null && !model.getItems().isEmpty()) {
                    for (MaterialToolBar.MenuItemEntity item : model.getItems()) {
                        mToolBar.addMenu(item);
                    }
                    mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            mWebView.executeJavascript("(" + model.getOnSuccess() + ")(" + position + ")");
                        }
                    });
                }
            }
        });
        // formatUrl's result is used on both paths below.
        mUrl = mPresenter.formatUrl(mUrl);
        //如果是pdf文件，则使用H5打开
        if (mUrl.contains(".PDF") || mUrl.contains(".pdf")) {
            mUrl = "file:///android_asset/pdfhtml.html?" + mUrl;
            mWebView.loadUrl(mUrl);
        } else {
            mWebView.loadUrl(mUrl);
        }
    }

    public void showPickPhotoVideoDialog() {
        // On cancel, whichever pending callback is non-null gets null, so the page's file input
        // completes with no file instead of waiting.
        if (pickPhotoVideoFragment == null) {
            pickPhotoVideoFragment = PickPhotoVideoFragment.newInstance();
            pickPhotoVideoFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mCallback != null) {
                        mCallback.onReceiveValue(null);
                    }
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(null);
                    }
                }
            });
        }
        pickPhotoVideoFragment.show(getSupportFragmentManager(), "pickPhoto");
    }


    @Override
    protected void onDestroy() {
        // The observer is removed before the web view is destroyed, so update() can no longer
        // reload a destroyed view.
        AccountManager.getInstance().removeObserver(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The back key walks back through web history first and leaves the activity only from the
     * first page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // Titles over 10 characters are cut to their first 10 plus "...", so a 12-character title
        // shows as 13 characters; null or empty titles pass through unchanged.
        title = !TextUtils.isEmpty(title) && title.length() > 10 ? title.substring(0, 10) + "..." : title;
        mToolBar.setTitle(title);
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true registers the activity with EventBus so goBackEvent receives GoBackEvent.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK first, so its own requests complete whatever the picker
        // does.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as the user backing out of the camera, answers any pending chooser
        // callback with null.
        if (resultCode != Activity.RESULT_OK) {
            if (mCallback != null) {
                mCallback.onReceiveValue(null);
            }
            if (mValueCallback != null) {
                mValueCallback.onReceiveValue(null);
            }

        }
        // EasyImage turns the result into files; only the first picked file is used.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                if (imageFiles == null || imageFiles.isEmpty()) {
                    return;
                }

                // The chain polls until the file is non-empty, drops it if still empty, compresses
                // it at gear 3, applies SchedulersCompat's IO schedulers, and delivers the
                // compressed file to onNext.
                rx.Observable.just(imageFiles.get(0))
                        .map(new Func1<File, File>() {
                            @Override
                            public File call(File file) { // 最多等待10秒，直到文件写入完成
                                // Polls every 100 ms for at most 10 seconds. A missing file skips
                                // the loop, and its length of 0 means the filter drops it, so no
                                // callback fires.
                                long startTime = System.currentTimeMillis();
                                if (file.exists()) {
                                    while (file.length() == 0
                                            && System.currentTimeMillis() - startTime < 10 * 1000) {
                                        android.os.SystemClock.sleep(100);
                                    }
                                }
                                Logger.e("处理图片总耗时：" + (System.currentTimeMillis() - startTime)
                                        + "  图片大小：" + Formatter.formatFileSize(getApplicationContext(), file.length()));
                                return file;
                            }
                        })
                        .filter(new Func1<File, Boolean>() {
                            @Override
                            public Boolean call(File file) {
                                return file.length() > 0;
                            }
                        })
                        .flatMap(new Func1<File, rx.Observable<File>>() {
                            @Override
                            public rx.Observable<File> call(File file) {
                                return ImageCompress.getInstance(getApplicationContext())
                                        .load(file)
                                        .putGear(3)
                                        .asObservable();
                            }
                        })
                        .compose(SchedulersCompat.<File>applyIoSchedulers())
                        .subscribe(new BaseSubscriber<File>() {
                            @Override
                            public void onNext(File file) {
                                // The single-file callback gets one Uri, the array callback a
                                // one-element array; both are cleared afterwards, so a later
                                // result can't answer a completed chooser.
                                Uri[] path = {Uri.fromFile(file)};
                                Logger.e("压缩后图片路径：" + file.getAbsolutePath()
                                        + "  图片大小：" + Formatter.formatFileSize(getApplicationContext(), file.length()));
                                if (mCallback != null) {
                                    mCallback.onReceiveValue(path[0]);
                                }
                                mCallback = null;
                                if (mValueCallback != null) {
                                    mValueCallback.onReceiveValue(path);
                                    mValueCallback = null;
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void pageNavigator(int visibility) {
        // The divider line and close button always change visibility together.
        mVLine.setVisibility(visibility);
        mIvClose.setVisibility(visibility);
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // On an account change, cookies are reapplied to the web view before the current URL
        // reloads, so the reload carries the new login state.
        CookieUtils.setCookie(this, mWebView);
        mWebView.loadUrl(mWebView.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goBackEvent(GoBackEvent goBackEvent) {
        // Runs on the main thread, as ThreadMode.MAIN requires, since the web view must be used
        // there.
        goBackInWebView();

    }

    public void goBackInWebView() {
        // Finds the oldest history entry: i drops from -1 while canGoBackOrForward(i) holds, so i
        // + 1 is the furthest reachable step. With three entries and the last one current, -1 and
        // -2 pass and -3 fails, so goBackOrForward(-2) returns to the first page; with no history
        // the step is 0.
        int i = -1;
        while (mWebView.canGoBackOrForward(i)) {
            i--;
        }
        // Cache is turned off before the jump, so the first page reloads from the network instead
        // of the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.goBackOrForward(i + 1);
    }

    private WebResourceResponse getNewResponse(String url) {
        // Makes a blocking OkHttp call on whichever thread calls shouldInterceptRequest, adding
        // the Referer from ImageHelper. The response gets a null MIME type, the content-encoding
        // header as its encoding ("utf-8" if absent) and the body stream, which the web view then
        // reads. Any exception returns null, which makes the web view load the URL itself.
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url.trim())
                    .addHeader("Referer", ImageHelper.getReferer(mContext))
                    .build();
            Response response = httpClient.newCall(request).execute();
            return new WebResourceResponse(null,
                    response.header("content-encoding", "utf-8"),
                    response.body().byteStream()
            );
        } catch (Exception e) {
            return null;
        }
    }
}
