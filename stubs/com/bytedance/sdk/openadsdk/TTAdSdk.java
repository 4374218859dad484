/*
 * Stand-in for the Pangle ad SDK's TTAdSdk: the SDK's static entry point. init answers success
 * when the config carries an app id and remembers it; updateAdConfig replaces the custom data.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import sdk.standin.StandInAd;

public final class TTAdSdk {
    /** The code init fails with when the config has no app id. */
    public static final int INIT_ERROR = 4000;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = StandInAdNative::new;
    private static boolean initSuccess;
    private static String customData;

    private TTAdSdk() {
    }

    /** Answers once, on the main looper: success with an app id, fail without one. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.data != null) customData = config.data;
        // Success here needs only a non-empty app id and nothing is set up; the real SDK also
        // initialises its services and can fail for other reasons.
        StandInAd.post(() -> {
            if (TextUtils.isEmpty(config.appId)) {
                callback.fail(INIT_ERROR, "app id is empty");
                return;
            }
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Replaces the custom data (a JSON text) with the config's. */
    public static void updateAdConfig(TTAdConfig config) {
        customData = config.data;
    }

    /** The custom data last set through init or updateAdConfig, or null. */
    public static String getCustomData() {
        return customData;
    }
}
