/*
 * Stand-in for the Mintegral ad SDK's NativeListener: holds the listener of MBNativeHandler.
 */
package com.mbridge.msdk.out;

import java.util.List;

public interface NativeListener {
    /** The answer to MBNativeHandler.load() and what a registered ad view reports. */
    interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(int adSourceType);
    }
}
