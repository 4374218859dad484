/*
 * Stand-in for the Baidu ad SDK's RewardVideoAd: load() answers the listener once (loaded and
 * video downloaded, or failed); show() puts the video over the resumed activity. Closing it reports
 * completion, the verified reward and the close.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import sdk.standin.StandInAd;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String message);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playScale);

        void onAdClose(float playScale);
    }

    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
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
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The stand-in has no bidding, so every ad's level is 0. */
    public String getECPMLevel() {
        return "0";
    }

    public void show() {
        if (BDAdConfig.resumed == null) {
            listener.onAdFailed("no activity to show the ad in");
            return;
        }
        ready = false;
        StandInAd.showOver(BDAdConfig.resumed, adPlaceId, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onClose() {
                listener.playCompletion();
                listener.onRewardVerify(true);
                listener.onAdClose(1f);
            }
        });
    }
}
