/*
 * Stand-in for the GroMore ad SDK's GMInterstitialAd: an interstitial of one ad unit, shown over
 * the activity until its close control is clicked.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import sdk.standin.StandInAd;

public class GMInterstitialAd extends StandInFullScreenAd {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored here, so its size and options have no effect, unlike the GroMore SDK,
     * which requests the interstitial with them.
     */
    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        answerLoad(callback::onInterstitialLoad, callback::onInterstitialLoadFail);
    }

    public void showAd(Activity activity) {
        show(events -> StandInAd.showOver(activity, adUnitId, events));
    }

    @Override
    protected StandInAd.Events events() {
        return new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onInterstitialShow();
            }

            @Override
            public void onClick() {
                listener.onInterstitialAdClick();
            }

            @Override
            public void onClose() {
                listener.onInterstitialClosed();
            }
        };
    }

    @Override
    protected void showFailed(AdError error) {
        listener.onInterstitialShowFail(error);
    }
}
