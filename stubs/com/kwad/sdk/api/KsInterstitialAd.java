/*
 * Stand-in for the Kuaishou ad SDK's KsInterstitialAd: a loaded interstitial. Shown over the
 * activity, it reports show, clicks, and on its close control the close and the page dismissal.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import sdk.standin.StandInAd;

public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    private final KsScene scene;
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        this.scene = scene;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        // Always 0 here, while the real SDK returns the price of the ad it served; the video
        // callbacks and onSkippedAd are never called here.
        return 0;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandInAd.showOver(activity, scene.codeId(), new StandInAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }
}
