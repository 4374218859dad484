/*
 * Stand-in for the Pangle ad SDK's TTFullScreenVideoAd: a loaded full-screen video. Shown over an
 * activity; closing it reports the video complete, then the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import sdk.standin.StandInAd;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        codeId = slot.codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInAd.showOver(activity, codeId, new StandInAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onAdVideoBarClick();
            }

            @Override
            public void onClose() {
                // Closing always reports onVideoComplete, however early it happens, and
                // onSkippedVideo is never called, while the real SDK reports completion only when
                // the video plays to its end.
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onAdClose();
            }
        });
    }
}
