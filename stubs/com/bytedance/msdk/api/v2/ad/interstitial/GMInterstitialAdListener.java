/*
 * Stand-in for the GroMore ad SDK's GMInterstitialAdListener: what a shown interstitial reports.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialAdListener {
    void onInterstitialShow();

    void onInterstitialShowFail(AdError adError);

    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onAdLeftApplication();

    void onAdOpened();
}
