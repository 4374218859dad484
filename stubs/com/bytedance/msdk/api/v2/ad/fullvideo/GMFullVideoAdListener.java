/*
 * Stand-in for the GroMore ad SDK's GMFullVideoAdListener: what a shown full-screen video reports.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdShowFail(AdError adError);

    void onFullVideoAdClick();

    void onVideoComplete();

    void onSkippedVideo();

    void onVideoError();

    void onRewardVerify(RewardItem rewardItem);

    void onFullVideoAdClosed();
}
