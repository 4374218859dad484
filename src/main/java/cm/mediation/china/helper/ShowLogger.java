/*
 * log and logDetail both write one "ad_show" event with action "success" or "fail", then flush.
 * log is logDetail with platform, type and error all null.
 */
package cm.mediation.china.helper;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Logs the outcome of each show or open of an ad with its reason.
 */
public class ShowLogger {
    public static void log(String adKey, boolean success, String reason) {
        logDetail(adKey, success, reason, null, null, null);
    }

    public static void logDetail(String adKey, boolean success, String msg, String platform, String type, String error) {
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "key", adKey);
        // The msg argument is stored under "reason", the same key that log fills.
        JsonUtils.put(data, "reason", msg);
        JsonUtils.put(data, "platform", platform);
        JsonUtils.put(data, "type", type);
        JsonUtils.put(data, "error", error);
        EventLogger.logEvent("ad_show", success ? "success" : "fail", data);
        EventLogger.flush();
    }
}
