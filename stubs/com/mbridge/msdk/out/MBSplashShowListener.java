/*
 * Stand-in for the Mintegral ad SDK's MBSplashShowListener: what a shown splash ad reports.
 */
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed(MBridgeIds ids);

    void onShowFailed(MBridgeIds ids, String message);

    void onAdClicked(MBridgeIds ids);

    void onDismiss(MBridgeIds ids, int type);

    void onAdTick(MBridgeIds ids, long millisLeft);

    void onZoomOutPlayFinish(MBridgeIds ids);

    void onZoomOutPlayStart(MBridgeIds ids);
}
