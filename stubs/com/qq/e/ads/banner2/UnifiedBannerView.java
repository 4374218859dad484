/*
 * Stand-in for the GDT ad SDK's UnifiedBannerView: a view that loadAD() fills with the banner of a
 * code id; the banner reports exposure when shown, click and close.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import sdk.standin.StandInAd;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** The stand-in shows one creative per load, so it does not refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        String error = StandInAd.loadError(GDTAdSdk.isInitialized(), posId);
        StandInAd.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAD(new AdError(GDTAdSdk.ERROR_CODE, error));
                return;
            }
            removeAllViews();
            addView(StandInAd.createView(getContext(), posId, 0, 0, new StandInAd.Events() {
                @Override
                public void onShow() {
                    if (listener != null) listener.onADExposure();
                }

                @Override
                public void onClick() {
                    if (listener != null) listener.onADClicked();
                }

                @Override
                public void onClose() {
                    if (listener != null) listener.onADClosed();
                }
            }));
            loaded = true;
            listener.onADReceive();
        });
    }

    public int getECPM() {
        // Always 0 in this stub; GDT's banner returns the loaded ad's eCPM.
        return 0;
    }

    public boolean isValid() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
        listener = null;
        removeAllViews();
    }
}
