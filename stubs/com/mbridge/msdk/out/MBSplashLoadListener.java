/*
 * Stand-in for the Mintegral ad SDK's MBSplashLoadListener: the answer to MBSplashHandler.preLoad().
 */
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String message, int reqType);

    void isSupportZoomOut(MBridgeIds ids, boolean supported);
}
