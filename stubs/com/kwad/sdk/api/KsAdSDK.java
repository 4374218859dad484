/*
 * Stand-in for the Kuaishou ad SDK's KsAdSDK: the SDK's static entry (init, the personal
 * recommendation switch, the load manager). Init succeeds with a non-empty app id and the SDK
 * remembers it; loads made before that answer with an error.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import sdk.standin.StandInAd;

public class KsAdSDK {
    /** Answers an init, once, on the main looper. */
    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile boolean initialized;
    private static volatile boolean personalRecommend = true;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config, InitCallback callback) {
        // Any non-empty app id succeeds and 40000 is the only failure, while the real SDK checks
        // the id and can fail for other reasons.
        initialized = !TextUtils.isEmpty(config.appId);
        boolean success = initialized;
        StandInAd.post(() -> {
            if (success) callback.onSuccess();
            else callback.onFail(40000, "app id is empty");
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setPersonalRecommend(boolean enabled) {
        personalRecommend = enabled;
    }

    public static boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
