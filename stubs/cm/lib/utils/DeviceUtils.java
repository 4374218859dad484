/*
 * Stand-in for the base library's DeviceUtils: a stable device id, the system's ANDROID_ID, or,
 * when there is none, a random UUID created once and kept in SharedPreferences.
 */
package cm.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static synchronized String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("cm_lib_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
