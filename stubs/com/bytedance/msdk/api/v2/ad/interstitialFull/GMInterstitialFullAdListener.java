/*
 * Stand-in for the GroMore ad SDK's GMInterstitialFullAdListener: what a shown full-screen
 * interstitial (a video) reports.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMInterstitialFullAdListener {
    void onInterstitialFullShow();

    void onInterstitialFullShowFail(AdError adError);

    void onInterstitialFullClick();

    void onInterstitialFullClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(RewardItem rewardItem);

    void onSkippedVideo();

    void onAdLeftApplication();

    void onAdOpened();
}
