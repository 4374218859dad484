/*
 * Stand-in for the Mintegral ad SDK's NewInterstitialListener: the answer to
 * MBNewInterstitialHandler.load() and what the shown interstitial reports.
 */
package com.mbridge.msdk.newinterstitial.out;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public interface NewInterstitialListener {
    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

    void onShowFail(MBridgeIds ids, String message);

    void onAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);

    void onEndcardShow(MBridgeIds ids);

    void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo);

    void onResourceLoadSuccess(MBridgeIds ids);

    void onResourceLoadFail(MBridgeIds ids, String message);

    void onLoadCampaignSuccess(MBridgeIds ids);
}
