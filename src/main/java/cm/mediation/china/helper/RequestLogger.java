/*
 * Each call logs one "ad_request" event with action "success" or "fail", carrying key, scene and
 * reason as data, then calls flush straight after that single event.
 */
package cm.mediation.china.helper;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Logs the outcome of each ad request with its reason.
 */
public class RequestLogger {
    public static void log(String adKey, String scene, boolean success, String reason) {
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "key", adKey);
        JsonUtils.put(data, "scene", scene);
        JsonUtils.put(data, "reason", reason);
        EventLogger.logEvent("ad_request", success ? "success" : "fail", data);
        EventLogger.flush();
    }
}
