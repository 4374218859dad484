/*
 * Stand-in for the Baidu ad SDK's MobadsPermissionSettings: holds the personalised-ads switch.
 * The stand-in's ads are not personalised, so the flag is only kept (and can be read back).
 */
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private static boolean limitPersonalAds;

    private MobadsPermissionSettings() {
    }

    public static void setLimitPersonalAds(boolean limit) {
        limitPersonalAds = limit;
    }

    public static boolean isLimitPersonalAds() {
        return limitPersonalAds;
    }
}
