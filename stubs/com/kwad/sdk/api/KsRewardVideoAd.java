/*
 * Stand-in for the Kuaishou ad SDK's KsRewardVideoAd: a loaded rewarded video. Shown over the
 * activity, it reports play start, clicks, and on its close control play end, the reward and
 * the page dismissal.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import sdk.standin.StandInAd;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private final KsScene scene;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        return 0;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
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
                // Closing always reports play end and the reward, however early, while the real
                // SDK verifies the reward only after enough playback.
                if (listener == null) return;
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }
}
