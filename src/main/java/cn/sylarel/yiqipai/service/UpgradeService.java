/*
 * Runs checkUpgrade on an IntentService worker thread for each start intent. sendEvent can report
 * the collected successful and failed updates to analytics as one error event.
 */
package cn.sylarel.yiqipai.service;

import android.app.IntentService;
import android.content.Intent;

import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.yiqipai.model.response.UpgradeResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeService extends IntentService {

    private List<UpgradeResponse.Update> mSuccess = new ArrayList<>();
    private List<UpgradeResponse.Update> mFailed = new ArrayList<>();

    /**
     * Android creates services through the no-argument constructor, which names the worker thread
     * UpgradeService.
     */
    public UpgradeService() {
        super("UpgradeService");
    }

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread.
     */
    public UpgradeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        checkUpgrade();
    }

    private void updateBundle(List<UpgradeResponse.Update> updates) {

    }

    private void sendEvent() {
        try {
            // Nothing is sent when both lists are empty; otherwise both are serialized into one
            // update value shaped success:<json>failed:<json>.
            if (!mSuccess.isEmpty() || !mFailed.isEmpty()) {
                Map<String, String> event = new HashMap<>();
                event.put("update", "success:" + GsonUtils.obj2String(mSuccess)
                        + "failed:" + GsonUtils.obj2String(mFailed));
                AnalyticsManager.onErrorEvent(getApplicationContext(), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUpgrade() {
    }
}
