/*
 * Stand-in for the GDT ad SDK's SplashAD: fetchFullScreenAdOnly() loads the splash ad of a code id,
 * showFullScreenAd(ViewGroup) shows it in the container, and the creative reports exposure, click
 * and dismissal.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import sdk.standin.StandInAd;

public class SplashAD {
    /** How long a loaded splash ad stays valid. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashADListener listener;
    private long expireTimestamp;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchFullScreenAdOnly() {
        String error = StandInAd.loadError(GDTAdSdk.isInitialized(), posId);
        StandInAd.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(GDTAdSdk.ERROR_CODE, error));
            } else {
                expireTimestamp = System.currentTimeMillis() + VALID_MILLIS;
                listener.onADLoaded(expireTimestamp);
            }
        });
    }

    public int getECPM() {
        return 0;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < expireTimestamp;
    }

    /**
     * This stub has no countdown, so onADTick is never called and the ad leaves only through its
     * close control, unlike the SDK's splash ad, which counts down and dismisses itself.
     */
    public void showFullScreenAd(ViewGroup container) {
        container.addView(StandInAd.createView(container.getContext(), posId, 0, 0, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onADPresent();
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onClose() {
                listener.onADDismissed();
            }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
