/*
 * Builds the common signed envelope for app API calls. The payload is serialized by Gson and
 * wrapped with api name, version, ttid, token, timestamp, device id and empty coordinates, then
 * signed with an MD5 over those fields in a fixed order. composeParams returns the envelope as a
 * Map and composeParams2 as a BaseRequest. Only the Map signature also includes an appKey term.
 * Context and TTID come from BaseApplication in the static initializer, and the device id is
 * cached in memory and in SharedPreferences.
 */
package cn.sylarel.lib.base.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.sylarel.android.utils.MD5Utils;
import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.model.request.BaseRequest;
import cn.sylarel.lib.base.model.request.IRequest;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ParamsManager {

    private static final String VERSION = "1.0";
    /**
     * The static initializer overwrites this literal with the app's version name plus the same
     * suffix when the class loads.
     */
    public static String TTID = "1.0.0" + "_yqp@android";
    private static Context sContext;
    private static final Gson GSON = new Gson();
    private static String sIMEI;

    static {
        sContext = BaseApplication.getContext();
        TTID = PackageUtils.getVersionName(sContext) + "_yqp@android";
    }

    private ParamsManager() {
    }

    /**
     * Recomputes TTID only when it is empty, reloading the context if it was null.
     */
    public static String getTTID() {
        if (TextUtils.isEmpty(TTID)) {
            if (sContext == null) {
                sContext = BaseApplication.getContext();
            }
            TTID = PackageUtils.getVersionName(sContext) + "_yqp@android";
        }
        return TTID;
    }

    /**
     * A no-op whenever a context is already set, which the static initializer normally does; it
     * only takes effect when that initializer got null.
     */
    public static void setUp(Context context) {
        if (sContext != null) {
            return;
        }
        sContext = context;
        TTID = PackageUtils.getVersionName(sContext) + "_yqp@android";
    }

    public static Map<String, Object> composeParams(String api, IRequest object) {
        return createParams(api, GSON.toJson(object));
    }

    public static Map<String, Object> composeParams(String api, IRequest object, String version) {
        return createParams(api, GSON.toJson(object), version);
    }

    public static Map<String, Object> composeParams(String api, Map<String, Object> params) {
        return createParams(api, GSON.toJson(params));
    }

    public static Map<String, Object> composeParams(String api, Map<String, Object> params, String version) {
        return createParams(api, GSON.toJson(params), version);
    }

    private static Map<String, Object> createParams(String api, String data) {
        return createParams(api, data, VERSION);
    }

    /**
     * The sign is computed last because signParams reads every other field back from the map. ts
     * is stored as a Long here but appended with the same digits as the string form in the
     * BaseRequest variant.
     */
    private static Map<String, Object> createParams(String api, String data, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("api", api);
        params.put("v", version);
        params.put("ttid", TTID);
        params.put("data", data);
        params.put("mat", AccountManager.getInstance().getToken());
        params.put("ts", System.currentTimeMillis());
        // Until the not-first-open flag is set, "000000" is sent and getIMEI, with its telephony
        // lookup, is not called at all.
        if (SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false)) {
            params.put("did", getIMEI());
        } else {
            params.put("did", "000000");
        }
        params.put("lng", "");
        params.put("lat", "");
        params.put("sign", signParams(params));
        return params;
    }

    private static BaseRequest createParams2(String api, String data) {
        return createParams2(api, data, VERSION);
    }

    private static BaseRequest createParams2(String api, String data, String version) {
        BaseRequest request = new BaseRequest();
        request.setApi(api);
        request.setTtid(TTID);
        request.setVersion(version);
        request.setData(data);
        request.setToken(AccountManager.getInstance().getToken());
        request.setTs(System.currentTimeMillis() + "");
        if (SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false)) {
            request.setDid(getIMEI());
        } else {
            request.setDid("000000");
        }
        request.setLng("");
        request.setLat("");
        request.setSign(signParams(request));
        return request;
    }

    public static BaseRequest composeParams2(String api, IRequest object) {
        return createParams2(api, GSON.toJson(object));
    }

    public static BaseRequest composeParams2(String api, IRequest object, String version) {
        return createParams2(api, GSON.toJson(object), version);
    }

    public static BaseRequest composeParams2(String api, Map<String, Object> object) {
        return createParams2(api, GSON.toJson(object));
    }

    public static BaseRequest composeParams2(String api, Map<String, Object> object, String version) {
        return createParams2(api, GSON.toJson(object), version);
    }

    /**
     * Field order and names are fixed, for example
     * "api=mtop.oss.getSts&v=1.0&ttid=…&data={}&mat=…&ts=…&did=…&lng=&lat=&appKey=…". Any change
     * to them alters every signature. A null token is appended as the text "null" by
     * StringBuilder.
     */
    private static String signParams(Map<String, Object> params) {
        String source = new StringBuilder()
                .append("api").append("=").append(params.get("api")).append("&")
                .append("v").append("=").append(params.get("v")).append("&")
                .append("ttid").append("=").append(params.get("ttid")).append("&")
                .append("data").append("=").append(params.get("data")).append("&")
                .append("mat").append("=").append(params.get("mat")).append("&")
                .append("ts").append("=").append(params.get("ts")).append("&")
                .append("did").append("=").append(params.get("did")).append("&")
                .append("lng").append("=").append(params.get("lng")).append("&")
                .append("lat").append("=").append(params.get("lat")).append("&")
                .append("appKey").append("=").append("YOUR_APP_KEY")
                .toString();
        return MD5Utils.md5(source);
    }

    /**
     * Same order but with no appKey term, so identical values signed as a Map and as a BaseRequest
     * give different signs.
     */
    private static String signParams(BaseRequest params) {
        String source = new StringBuilder()
                .append("api").append("=").append(params.getApi()).append("&")
                .append("v").append("=").append(params.getVersion()).append("&")
                .append("ttid").append("=").append(params.getTtid()).append("&")
                .append("data").append("=").append(params.getData()).append("&")
                .append("mat").append("=").append(params.getToken()).append("&")
                .append("ts").append("=").append(params.getTs()).append("&")
                .append("did").append("=").append(params.getDid()).append("&")
                .append("lng").append("=").append(params.getLng()).append("&")
                .append("lat").append("=").append(params.getLat())
                .toString();
        return MD5Utils.md5(source);
    }

    /**
     * Synchronized so concurrent callers do not race on sIMEI. The lookup goes memory, then the
     * persisted value, then TelephonyManager. An empty device id, or any exception such as a
     * missing permission, falls back to "000000", which is persisted so later calls return it
     * without querying the telephony service again.
     */
    public static synchronized String getIMEI() {
        if (TextUtils.isEmpty(sIMEI)) {
            sIMEI = SharedPreferencesManager.getString(MMkvKey.IMEI, "");
        }
        if (!TextUtils.isEmpty(sIMEI)) {
            return sIMEI;
        }
        if (sContext != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    sIMEI = telephonyManager.getDeviceId();
                    if (TextUtils.isEmpty(sIMEI)) {
                        sIMEI = "000000";
                    }
                    SharedPreferencesManager.putString(MMkvKey.IMEI, sIMEI);
                    return sIMEI;
                }
            } catch (Exception e) {
                // 获取失败时使用默认设备号
            }
        }
        SharedPreferencesManager.putString(MMkvKey.IMEI, "000000");
        return "000000";
    }
}
