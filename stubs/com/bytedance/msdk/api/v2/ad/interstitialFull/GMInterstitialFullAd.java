/*
 * Stand-in for the GroMore ad SDK's GMInterstitialFullAd: a full-screen interstitial video of one
 * ad unit, shown over the activity. Closing it reports completion, the reward and the close.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.Map;

import sdk.standin.StandInAd;

public class GMInterstitialFullAd extends StandInFullScreenAd {
    private GMInterstitialFullAdListener listener;
    private Map<String, String> customData;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        customData = slot.getCustomData();
        answerLoad(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        }, callback::onInterstitialFullLoadFail);
    }

    public void showAd(Activity activity) {
        show(events -> StandInAd.showOver(activity, adUnitId, events));
    }

    @Override
    protected StandInAd.Events events() {
        return new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onInterstitialFullShow();
            }

            @Override
            public void onClick() {
                listener.onInterstitialFullClick();
            }

            // Closing always reports a finished video and a reward, and onSkippedVideo and
            // onVideoError are never called here, unlike the GroMore SDK, which reports a skip
            // when the user leaves the video early.
            @Override
            public void onClose() {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(customData));
                listener.onInterstitialFullClosed();
            }
        };
    }

    @Override
    protected void showFailed(AdError error) {
        listener.onInterstitialFullShowFail(error);
    }
}
