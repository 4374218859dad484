/*
 * Stand-in for the GroMore ad SDK's GMRewardAd: a reward video of one ad unit, shown over the
 * activity. Closing it reports completion, the reward and the close.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

import sdk.standin.StandInAd;

public class GMRewardAd extends StandInFullScreenAd {
    private GMRewardedAdListener listener;
    private Map<String, String> customData;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in offers no second ("play again") playback, so this listener is never called. */
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        customData = slot.getCustomData();
        answerLoad(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public void showRewardAd(Activity activity) {
        show(events -> StandInAd.showOver(activity, adUnitId, events));
    }

    @Override
    protected StandInAd.Events events() {
        return new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onRewardedAdShow();
            }

            @Override
            public void onClick() {
                listener.onRewardClick();
            }

            // Any close reports completion and a reward, and onSkippedVideo and onVideoError are
            // never called, whereas the SDK reports a skip when the user skips the video.
            @Override
            public void onClose() {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(customData));
                listener.onRewardedAdClosed();
            }
        };
    }

    @Override
    protected void showFailed(AdError error) {
        listener.onRewardedAdShowFail(error);
    }
}
