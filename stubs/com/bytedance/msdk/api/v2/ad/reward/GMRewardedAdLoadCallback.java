/*
 * Stand-in for the GroMore ad SDK's GMRewardedAdLoadCallback: the answer to GMRewardAd.loadAd
 * (loaded, then cached; or failed).
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();

    void onRewardVideoCached();

    void onRewardVideoLoadFail(AdError adError);
}
