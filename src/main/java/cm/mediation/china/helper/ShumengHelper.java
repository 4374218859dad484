/*
 * rate is static state read by isAllowed and replaced by updateRate. It starts at 100, and every
 * bucket is below 100, so all devices pass until a lower percentage is set.
 */
package cm.mediation.china.helper;

import cm.lib.utils.DeviceUtils;
import cm.mediation.china.AppContext;

/**
 * The shumeng gate: ads are allowed for the share of devices that the shumeng_ad_rate percentage
 * gives, each device keeping its place in that share.
 */
public class ShumengHelper {
    private static float rate = 100f;

    public static boolean isAllowed() {
        // A device id hashing to -1234 gives -34, abs 34, so it is allowed at rate 50 and refused
        // at rate 30; rate 0 refuses every device.
        return Math.abs(DeviceUtils.getDeviceId(AppContext.getContext()).hashCode() % 100) < rate;
    }

    public static void updateRate(float percent) {
        rate = percent;
    }
}
