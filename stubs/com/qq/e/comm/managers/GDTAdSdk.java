/*
 * Stand-in for the GDT ad SDK's entry point: starts the SDK with the app id and remembers whether
 * that succeeded. Every ad load of the stand-in fails while it is not started.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public final class GDTAdSdk {
    /** Code of every error the stand-in answers (init without an app id, or a load it cannot serve). */
    public static final int ERROR_CODE = 4000;

    private static boolean initialized;

    private GDTAdSdk() {
    }

    /** Starts the SDK; returns null on success, or the error when the app id is empty. */
    public static AdError init(Context context, String appId) {
        initialized = !TextUtils.isEmpty(appId);
        return initialized ? null : new AdError(ERROR_CODE, "app id is empty");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
