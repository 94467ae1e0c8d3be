/*
 * Implements the web contract by turning small strings from a web page into app actions. JSON for
 * an image preview or a target URL is parsed and handed to Routers. formatUrl swaps the
 * placeholders {shopId}, {token}, {did} and {ttid} for values held by the shop, account and params
 * managers. Both JSON methods catch every exception and only print it, so bad input has no visible
 * effect.
 */
package cn.sylarel.lib.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.ShopManager;
import cn.sylarel.lib.base.utils.Routers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseWebPresenter extends BasePresenter<BaseWebContract.View> implements BaseWebContract.Presenter {
    @Override
    public void previewImages(Context context, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optInt yields 0 when "position" is absent or not a number.
            int position = jsonObject.optInt("position");
            JSONArray images = jsonObject.optJSONArray("images");
            List<String> list = new ArrayList<>();
            // images is null when the key is missing or is not an array; the exception from
            // length() is caught below and no preview is opened.
            int len = images.length();
            for (int i = 0; i < len; i++) {
                list.add(images.getString(i));
            }
            Routers.openImagePreview(context, list, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String formatUrl(String url) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("{shopId}")) {
            String shopId = ShopManager.getInstance().getShopId();
            // A null shop id becomes an empty string. replace swaps every occurrence, so
            // "/s/{shopId}/x" with no shop id turns into "/s//x".
            url = url.replace("{shopId}", shopId == null ? "" : shopId);
        }
        if (url.contains("{token}")) {
            String token = AccountManager.getInstance().getToken();
            url = url.replace("{token}", token == null ? "" : token);
        }
        if (url.contains("{did}")) {
            url = url.replace("{did}", ParamsManager.getIMEI());
        }
        if (url.contains("{ttid}")) {
            url = url.replace("{ttid}", ParamsManager.getTTID());
        }
        return url;
    }

    @Override
    public void route(String params, Activity context) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // params is JSON such as {"url":"..."}, not a bare URL. optString returns "" when the
            // key is missing, and the empty check below then skips routing.
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Routers.open(url, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
