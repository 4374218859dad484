/*
 * Stand-in for the Baidu ad SDK's SplashInteractionListener: what a SplashAd reports.
 */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onLpClosed();
}
