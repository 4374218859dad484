/*
 * Stand-in for the Baidu ad SDK's SplashAd: load() answers the listener once (loaded and cached,
 * or failed); show(ViewGroup) puts the creative in the container, which reports present, click and
 * dismiss.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sdk.standin.StandInAd;

public class SplashAd {
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean ready;
    private View view;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandInAd.post(() -> {
            String error = BDAdConfig.loadError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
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

    public void show(ViewGroup container) {
        ready = false;
        view = StandInAd.createView(container.getContext(), adPlaceId, 0, 0, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onAdPresent();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        ready = false;
        BDAdConfig.remove(view);
        view = null;
    }
}
