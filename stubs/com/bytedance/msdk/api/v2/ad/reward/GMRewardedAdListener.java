/*
 * Stand-in for the GroMore ad SDK's GMRewardedAdListener: what a shown reward video reports.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardedAdShow();

    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdShowFail(AdError adError);

    void onRewardClick();

    void onRewardedAdClosed();

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError();
}
