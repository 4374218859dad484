/*
 * Stand-in for the Mintegral ad SDK's MBridgeSDKFactory: hands out the one SDK object, which is
 * initialised with an app id and key and is told the activity that shows the SDK's ads.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import sdk.standin.StandInAd;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    public static final class MBridgeSDK {
        private static final String APP_ID = "app_id";
        private static final String APP_KEY = "app_key";

        private boolean initialized;
        private WeakReference<Activity> dialogActivity = new WeakReference<>(null);

        private MBridgeSDK() {
        }

        public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
            Map<String, String> configuration = new HashMap<>();
            configuration.put(APP_ID, appId);
            configuration.put(APP_KEY, appKey);
            return configuration;
        }

        /** Answers the listener once, on the main looper: success with an app id, failure without. */
        public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
            String appId = configuration.get(APP_ID);
            StandInAd.post(() -> {
                // In this stub only an empty app id fails and the app key is never checked,
                // whereas the Mintegral SDK also fails init for ids or keys it rejects.
                if (TextUtils.isEmpty(appId)) {
                    listener.onInitFail("app id is empty");
                } else {
                    initialized = true;
                    listener.onInitSuccess();
                }
            });
        }

        public boolean isInitialized() {
            return initialized;
        }

        public void updateDialogWeakActivity(WeakReference<Activity> activity) {
            dialogActivity = activity;
        }

        /** The activity last given to updateDialogWeakActivity, where full-screen ads are shown. */
        public Activity getDialogActivity() {
            return dialogActivity.get();
        }
    }
}
