/*
 * Stand-in for the GroMore ad SDK's GMSplashAdListener: what a shown splash ad reports. The
 * stand-in's close control is the skip button.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdSkip();

    void onAdDismiss();
}
