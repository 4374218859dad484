/*
 * Stand-in for the Pangle ad SDK's TTRewardVideoAd: a loaded reward video. Shown over an
 * activity; closing it reports the video complete and the reward verified (with a fresh trans id
 * in the arrival extras) before the close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

import sdk.standin.StandInAd;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        codeId = slot.codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                // Closing always grants the reward (valid, amount 1, name "reward"), however
                // early, and onVideoError and onSkippedVideo are never called, while the real SDK
                // verifies the reward only after enough playback.
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                Bundle extra = new Bundle();
                extra.putString("trans_id", UUID.randomUUID().toString());
                listener.onRewardArrived(true, 0, extra);
                listener.onAdClose();
            }
        });
    }
}
