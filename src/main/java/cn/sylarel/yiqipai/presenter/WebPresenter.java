/*
 * Supports a web view screen. It keeps the title given at start and lets page-supplied titles
 * replace it only when none was given. It also shares the current page, opens image previews from
 * a JSON message, and fills URL placeholders. Title state lives in mTitle and mShowTitle, so
 * initTitle must run before changeTitle or setTitle for them to behave as described.
 */
package cn.sylarel.yiqipai.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.ShopManager;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.merchants.lib.share.ShareBottomDialog;
import cn.sylarel.merchants.lib.share.ShareInfo;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebPresenter extends BasePresenter<WebContract.View> implements WebContract.Presenter{

    /**
     * The title passed to initTitle; when non-empty, later page titles are ignored.
     */
    private String mTitle;
    private boolean mShowTitle;

    @Override
    public void initTitle(String title, boolean showTitle) {
        // The title is stored even when showTitle is false, so it still blocks later page titles.
        mTitle = title;
        mShowTitle = showTitle;
        if (mShowTitle) {
            mView.setToolbarTitle(title);
        }
    }

    @Override
    public void startOrStopAnimation(boolean start) {

    }

    @Override
    public void shareWeb(WebView mWebView, FragmentManager manager) {
        ShareInfo shareInfo = new ShareInfo();
        // Title and link are taken from the page loaded at share time; the text and image are
        // fixed.
        shareInfo.setTitle(mWebView.getTitle());
        shareInfo.setText("用了义采宝，生意就是好！");
        shareInfo.setImageUrl("http://static.example/app/icon/logo_zj.png");
        shareInfo.setTitleUrl(mWebView.getUrl());
        ShareBottomDialog dialog = ShareBottomDialog.newInstance(shareInfo);
        dialog.show(manager);
    }

    @Override
    public void previewImages(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // position defaults to 0 when missing. If "images" is absent, images.length() throws,
            // the catch below swallows it, and no preview opens.
            int position = jsonObject.optInt("position");
            JSONArray images = jsonObject.optJSONArray("images");
            ArrayList<String> previewList = new ArrayList<>();
            int len = images.length();
            for (int i = 0; i < len; i++) {
                String imgUrl = images.getString(i);
                previewList.add(imgUrl);
            }
            Routers.openImagePreview(context, previewList, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Log.e(">>>>>>>","setTitle");
            // getString throws when "title" is missing, and the empty catch ignores it, leaving
            // the toolbar unchanged.
            String title = jsonObject.getString("title");
            changeTitle(title);
        } catch (Exception e) {
        }
    }

    @Override
    public void changeTitle(String title) {
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(mTitle) && mShowTitle) {
            mView.setToolbarTitle(title);
        }
    }

    @Override
    public String formatUrl(String url) {
        // Null or empty URLs come back as is. Placeholders are replaced everywhere they occur, and
        // a missing shop id or token becomes an empty string.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("{shopId}")) {
            String shopId = ShopManager.getInstance().getShopId();
            if (shopId == null) {
                shopId = "";
            }
            url = url.replace("{shopId}", shopId);
        }
        if (url.contains("{token}")) {
            String token = AccountManager.getInstance().getToken();
            if (token == null) {
                token = "";
            }
            url = url.replace("{token}", token);
        }
        if (url.contains("{did}")) {
            url = url.replace("{did}", ParamsManager.getIMEI());
        }
        // A ttid is appended only when the URL has neither a {ttid} placeholder nor "ttid=". For
        // example, "page?a=1" becomes "page?a=1&ttid=T" and "page" becomes "page?ttid=T", with T
        // from getTTID().
        if (url.contains("{ttid}")) {
            url = url.replace("{ttid}", ParamsManager.getTTID());
        } else {
            if (!url.contains("ttid=")) {
                if (url.contains("?")) {
                    url = url + "&ttid=" + ParamsManager.getTTID();
                } else {
                    url = url + "?ttid=" + ParamsManager.getTTID();
                }
            }
        }
        return url;
    }
}
