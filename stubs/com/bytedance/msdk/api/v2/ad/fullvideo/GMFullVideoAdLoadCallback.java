/*
 * Stand-in for the GroMore ad SDK's GMFullVideoAdLoadCallback: the answer to GMFullVideoAd.loadAd
 * (loaded, then cached; or failed).
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.api.AdError;

public interface GMFullVideoAdLoadCallback {
    void onFullVideoAdLoad();

    void onFullVideoLoadFail(AdError adError);

    void onFullVideoCached();
}
