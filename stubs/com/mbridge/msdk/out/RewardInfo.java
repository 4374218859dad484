/*
 * Stand-in for the Mintegral ad SDK's RewardInfo: what a closed video ad earned (whether the video
 * was watched to the end, and the id of that reward transaction).
 */
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;
    private final String transId;

    public RewardInfo(boolean completeView, String transId) {
        this.completeView = completeView;
        this.transId = transId;
    }
}
