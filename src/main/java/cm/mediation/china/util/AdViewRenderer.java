/*
 * Static helpers in two groups. For placement, addToContainer detaches the ad view from any
 * current parent, empties the container, then adds the view. For reporting, buildEvent assembles
 * the fields of one ad action and report logs that JSON under the given key, using its action
 * field as the event action.
 */
package cm.mediation.china.util;

import android.view.View;
import android.view.ViewGroup;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;
import cm.mediation.china.bean.AdBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * Puts ad views into their containers and reports ad events.
 */
public class AdViewRenderer {
    /** Makes the view the container's only child; false without a view or container. */
    public static boolean addToContainer(View adView, ViewGroup container, AdBean bean) {
        if (adView == null || container == null) return false;
        // Android throws IllegalStateException when adding a view that still has a parent, so the
        // view is detached first; this also lets a view move from one container to another.
        removeFromParent(adView);
        container.removeAllViews();
        container.addView(adView);
        return true;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static JSONObject toJson(Map<String, String> params) {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            JsonUtils.put(data, entry.getKey(), entry.getValue());
        }
        return data;
    }

    public static JSONObject buildEvent(String adKey, String adId, String requestId, String adType, String action) {
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "key", adKey);
        JsonUtils.put(data, "action", action);
        JsonUtils.put(data, "ad_id", adId);
        JsonUtils.put(data, "type", adType);
        JsonUtils.put(data, "request_id", requestId);
        return data;
    }

    public static void report(String reportKey, JSONObject data) {
        // The action is read back out of the data, so the same string is both the event's action
        // and a field inside it.
        EventLogger.logEvent(reportKey, data.optString("action"), data);
    }
}
