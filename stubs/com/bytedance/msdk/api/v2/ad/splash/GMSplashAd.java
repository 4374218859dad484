/*
 * Stand-in for the GroMore ad SDK's GMSplashAd: a splash ad of one ad unit. showAd fills the
 * container with the creative (labelled with the size the slot asked for); its close control
 * skips the ad.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import sdk.standin.StandInAd;

public class GMSplashAd extends StandInFullScreenAd {
    private GMSplashAdListener listener;
    private int width;
    private int height;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        width = slot.getImageWidth();
        height = slot.getImageHeight();
        answerLoad(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        show(events -> {
            View view = StandInAd.createView(container.getContext(), adUnitId, width, height, events);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        });
    }

    @Override
    protected StandInAd.Events events() {
        return new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            // The close control reports only onAdSkip and onAdDismiss is never called here, while
            // the SDK calls onAdDismiss whenever the splash goes away.
            @Override
            public void onClose() {
                listener.onAdSkip();
            }
        };
    }

    @Override
    protected void showFailed(AdError error) {
        listener.onAdShowFail(error);
    }
}
