/*
 * Stand-in for the Baidu ad SDK's InterstitialAd. The project never creates one; it only checks
 * for it when destroying ads.
 */
package com.baidu.mobads.sdk.api;

public interface InterstitialAd {
    void destroy();
}
