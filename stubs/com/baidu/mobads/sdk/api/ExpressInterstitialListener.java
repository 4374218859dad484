/*
 * Stand-in for the Baidu ad SDK's ExpressInterstitialListener: what an ExpressInterstitialAd
 * reports.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(int code, String message);

    void onNoAd(int code, String message);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onLpClosed();
}
