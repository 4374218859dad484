/*
 * Stand-in for the Baidu ad SDK's init entry (BDAdConfig): starts the SDK with the app id and
 * remembers whether that succeeded. It also keeps the resumed activity, in which the video ads,
 * whose show() takes none, are shown.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import sdk.standin.StandInAd;

public final class BDAdConfig {
    public interface InitListener {
        void onSuccess();

        void onFail(int code, String message);
    }

    static final int ERROR_INIT = 1;
    static final int ERROR_LOAD = 2;

    private static boolean initialized;
    static Activity resumed;

    private BDAdConfig() {
    }

    /**
     * This stub's static init takes the app id directly and reports success for any non-empty id,
     * whereas the SDK is configured through BDAdConfig.Builder and initialised from the built
     * config.
     */
    public static void init(Context context, String appsid, InitListener listener) {
        if (TextUtils.isEmpty(appsid)) {
            StandInAd.post(() -> listener.onFail(ERROR_INIT, "appsid is empty"));
            return;
        }
        if (!initialized) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (resumed == activity) resumed = null;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        initialized = true;
        StandInAd.post(listener::onSuccess);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    static String loadError(String codeId) {
        return StandInAd.loadError(initialized, codeId);
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
