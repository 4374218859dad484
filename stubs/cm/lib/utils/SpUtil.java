/*
 * Stand-in for the base library's SpUtil: static access to one SharedPreferences file of the app.
 * init(Context) must be called once at app start, before any get/put.
 */
package cm.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {
    private static SharedPreferences sp;

    private SpUtil() {
    }

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("cm_lib_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
