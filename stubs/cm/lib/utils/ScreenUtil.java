/*
 * Stand-in for the base library's ScreenUtil: screen size in pixels and dp/px conversion, from
 * the context's display metrics. Conversions round to the nearest int.
 */
package cm.lib.utils;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Screen height minus the status bar. */
    public static int getContentHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return getScreenHeight(context) - (id > 0 ? res.getDimensionPixelSize(id) : 0);
    }
}
