/*
 * Stand-in for the base library's EventLogger, an analytics uploader: logEvent buffers events and
 * flush() "sends" them, which here means writing them to android.util.Log and appending them to
 * SENT, where tests can read them. e/d are plain logcat logging.
 */
package cm.lib.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventLogger {
    private static final String TAG = "EventLogger";
    private static final List<String> pending = new ArrayList<>();
    private static final List<String> sent = new ArrayList<>();
    /** Events sent so far, each as "category/action json", oldest first. Read-only view. */
    public static final List<String> SENT = Collections.unmodifiableList(sent);

    private EventLogger() {
    }

    public static synchronized void logEvent(String category, String action, JSONObject json) {
        // Stored as text now, so later changes to json do not alter the event.
        pending.add(category + "/" + action + " " + json);
    }

    public static synchronized void flush() {
        for (String event : pending) {
            Log.i(TAG, event);
        }
        sent.addAll(pending);
        pending.clear();
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
