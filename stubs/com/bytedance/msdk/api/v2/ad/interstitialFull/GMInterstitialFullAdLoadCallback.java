/*
 * Stand-in for the GroMore ad SDK's GMInterstitialFullAdLoadCallback: the answer to
 * GMInterstitialFullAd.loadAd (loaded, then cached; or failed).
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialFullAdLoadCallback {
    void onInterstitialFullAdLoad();

    void onInterstitialFullCached();

    void onInterstitialFullLoadFail(AdError adError);
}
