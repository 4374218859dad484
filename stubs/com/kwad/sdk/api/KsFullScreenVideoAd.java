/*
 * Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd: a loaded full-screen video. Shown over
 * the activity, it reports play start, clicks, and on its close control play end and the page
 * dismissal.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import sdk.standin.StandInAd;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final KsScene scene;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return 0;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandInAd.showOver(activity, scene.codeId(), new StandInAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onVideoPlayStart();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onClose() {
                // Closing counts as playing to the end and onSkippedVideo is never called, while
                // the real SDK reports play end only when the video finishes.
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        });
    }
}
