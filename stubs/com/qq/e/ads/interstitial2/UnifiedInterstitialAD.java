/*
 * Stand-in for the GDT ad SDK's UnifiedInterstitialAD: loadAD()/loadFullScreenAD() load the
 * interstitial of a code id; show/showFullScreenAD/showAsPopupWindow show it over the activity,
 * where it reports exposure, click and close.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import sdk.standin.StandInAd;

public class UnifiedInterstitialAD {
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;
    private View view;

    private final StandInAd.Events events = new StandInAd.Events() {
        @Override
        public void onShow() {
            if (listener == null) return;
            listener.onADOpened();
            listener.onADExposure();
        }

        @Override
        public void onClick() {
            if (listener != null) listener.onADClicked();
        }

        @Override
        public void onClose() {
            view = null;
            if (listener != null) listener.onADClosed();
        }
    };

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD() {
        String error = StandInAd.loadError(GDTAdSdk.isInitialized(), posId);
        StandInAd.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAD(new AdError(GDTAdSdk.ERROR_CODE, error));
            } else {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void loadFullScreenAD() {
        // Loads the same creative as loadAD in this stub, unlike GDT, where it loads the
        // full-screen video format.
        loadAD();
    }

    public int getECPM() {
        // Always 0 in this stub; GDT's interstitial returns the loaded ad's eCPM.
        return 0;
    }

    public boolean isValid() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        view = StandInAd.showOver(activity, posId, events);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void showAsPopupWindow(Activity activity) {
        show(activity);
    }

    /** Closes the ad if it is still showing. */
    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            events.onClose();
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
        view = null;
    }
}
