/*
 * Stand-in for the GroMore ad SDK's GMUnifiedNativeAd: loads native ads of one ad unit. A load
 * answers once on the main looper with as many ads as the slot asked for, each of the slot's size.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

import sdk.standin.StandInAd;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        StandInAd.post(() -> {
            AdError error = GMMediationAdSdk.loadError(adUnitId);
            if (error != null) {
                callback.onAdLoadedFail(error);
                return;
            }
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new GMNativeAd(context, adUnitId, slot.getImageWidth(), slot.getImageHeight()));
            }
            callback.onAdLoaded(ads);
        });
    }
}
