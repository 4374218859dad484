/*
 * Shared through one eagerly created instance. Each report logs an "ad" event with action "error",
 * carrying the platform and the code turned into a string, and flushes right after.
 */
package cm.mediation.china.util;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Reports a platform's error, a failed load or reward verification, with its error code.
 */
public class AdEventReporter {
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String platform, int code) {
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "platform", platform);
        JsonUtils.put(data, "code", String.valueOf(code));
        EventLogger.logEvent("ad", "error", data);
        EventLogger.flush();
    }
}
