/*
 * Stand-in for the Kuaishou ad SDK's KsDrawAd: a loaded vertical video ad drawn in the app's own
 * container. Its one view (of the scene's size) reports show and play start when attached,
 * clicks, and play end when its close control is clicked.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import sdk.standin.StandInAd;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private final KsScene scene;
    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd(KsScene scene) {
        this.scene = scene;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        // Always 0 here, while the real SDK returns the price of the ad it served.
        return 0;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = StandInAd.createView(context, scene.codeId(), KsScene.dp(context, scene.width), KsScene.dp(context, scene.height), new StandInAd.Events() {
                @Override
                public void onShow() {
                    // Play start follows show at once, and pause, resume and error are never
                    // reported, while the real SDK reports them as the video actually plays.
                    if (listener == null) return;
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }

                @Override
                public void onClick() {
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void onClose() {
                    if (listener != null) listener.onVideoPlayEnd();
                }
            });
        }
        return drawView;
    }
}
