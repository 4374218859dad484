/*
 * Stand-in for the Mintegral ad SDK's RewardVideoListener: the answer to MBRewardVideoHandler.load()
 * and what the shown reward video reports.
 */
package com.mbridge.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(MBridgeIds ids);

    void onVideoLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String message);

    void onAdShow(MBridgeIds ids);

    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);

    void onShowFail(MBridgeIds ids, String message);

    void onVideoAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);

    void onEndcardShow(MBridgeIds ids);
}
