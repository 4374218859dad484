/*
 * Stand-in for the GDT ad SDK's NativeUnifiedAD: loadData(count) loads that many native ads of a
 * code id, which the app renders itself.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import sdk.standin.StandInAd;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        String error = StandInAd.loadError(GDTAdSdk.isInitialized(), posId);
        StandInAd.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(GDTAdSdk.ERROR_CODE, error));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(new NativeUnifiedADData(posId));
            listener.onADLoaded(ads);
        });
    }
}
