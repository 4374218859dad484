/*
 * Stand-in for the Baidu ad SDK's ExpressInterstitialAd: load() answers the listener once (loaded
 * and cached, or failed); show(Activity) puts the creative over the activity, which reports
 * exposure, click and close.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import sdk.standin.StandInAd;

public class ExpressInterstitialAd {
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;
    private View view;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(() -> {
            String error = BDAdConfig.loadError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(BDAdConfig.ERROR_LOAD, error);
                return;
            }
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The stand-in has no bidding, so every ad's level is 0. */
    public String getECPMLevel() {
        return "0";
    }

    public void show(Activity activity) {
        ready = false;
        view = StandInAd.showOver(activity, adPlaceId, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onADExposed();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdClose();
            }
        });
    }

    public void destroy() {
        ready = false;
        BDAdConfig.remove(view);
        view = null;
    }
}
