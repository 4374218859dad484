/*
 * Stand-in for the GroMore ad SDK's GMMediationAdSdk: the SDK's start. It succeeds when given an
 * app id and remembers whether it did; the ads refuse to load until it has.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;

import sdk.standin.StandInAd;

public final class GMMediationAdSdk {
    private static boolean initSuccess;

    private GMMediationAdSdk() {
    }

    /** Starts the SDK: null on success, else why it failed. */
    public static AdError initialize(Context context, GMAdConfig config) {
        initSuccess = !TextUtils.isEmpty(config.getAppId());
        return initSuccess ? null : new AdError(AdError.INIT_FAILED, "app id is empty");
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Why a load for the ad unit cannot be served, or null when it can. */
    public static AdError loadError(String adUnitId) {
        String error = StandInAd.loadError(initSuccess, adUnitId);
        return error == null ? null : new AdError(AdError.LOAD_FAILED, error);
    }
}
