/*
 * Launches activities without letting a failure escape, and marks ad windows full screen. Any
 * exception from Context.startActivity is logged with the intent under tag ActivityHelper and then
 * swallowed, so a caller gets no signal that a launch failed.
 */
package cm.mediation.china.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

/**
 * Starts the library's ad activities and sets up their windows.
 */
public class ActivityHelper {
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("ActivityHelper", "start failed: " + intent, e);
        }
    }

    /** Ad screens cover the whole screen. */
    public static void applyFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
