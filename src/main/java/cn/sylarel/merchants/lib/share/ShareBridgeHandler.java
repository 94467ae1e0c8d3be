/*
 * Registers a JS bridge handler named "share". It turns the page's JSON payload into a ShareInfo
 * and shows ShareBottomDialog on the supplied fragment manager. Taps in that dialog are broadcast
 * as RefreshPostFromWebShareEvent with the grid position.
 */
package cn.sylarel.merchants.lib.share;

import androidx.fragment.app.FragmentManager;

import cn.sylarel.android.jsbridge.BridgeHandler;
import cn.sylarel.android.jsbridge.CallBackFunction;
import cn.sylarel.lib.base.BaseBridgeHandler;
import cn.sylarel.merchants.lib.share.event.RefreshPostFromWebShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js分享
 *
 */
public class ShareBridgeHandler extends BaseBridgeHandler {

    public ShareBridgeHandler(FragmentManager fm) {
        super("share", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // optString gives an empty string for a missing key. The "link" value fills
                    // both url and titleUrl, and titleUrl is where the placeholders get filled
                    // later.
                    JSONObject jsonObject = new JSONObject(data);
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(jsonObject.optString("title"));
                    shareInfo.setText(jsonObject.optString("text"));
                    shareInfo.setUrl(jsonObject.optString("link"));
                    shareInfo.setTitleUrl(jsonObject.optString("link"));
                    shareInfo.setImageUrl(jsonObject.optString("image"));
                    try {
                        // getInt throws when "type" is missing or not numeric, and that also skips
                        // shareImage. The inner catch lets the dialog still open with the
                        // ShareInfo defaults.
                        shareInfo.setType(jsonObject.getInt("type"));
                        shareInfo.setShareImage(jsonObject.optString("shareImage"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ShareBottomDialog shareBottomDialog = ShareBottomDialog.newInstance(shareInfo);
                    shareBottomDialog.setCustomItemClickListener(new ShareBottomDialog.CustomItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            EventBus.getDefault().post(new RefreshPostFromWebShareEvent(position));
                        }
                    });
                    // The same manager is given to the dialog so that its poster entry can open
                    // the poster dialog.
                    shareBottomDialog.setFm(fm);
                    shareBottomDialog.show(fm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes an arbitrary handler name and handler straight to the base class.
     */
    public ShareBridgeHandler(String name, BridgeHandler bridgeHandler) {
        super(name, bridgeHandler);
    }

}
