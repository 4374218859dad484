/*
 * Stand-in for the GroMore ad SDK's GMFullVideoAd: a full-screen video of one ad unit, shown over
 * the activity. Closing it reports completion, the reward and the close.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StandInFullScreenAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Map;

import sdk.standin.StandInAd;

public class GMFullVideoAd extends StandInFullScreenAd {
    private GMFullVideoAdListener listener;
    private Map<String, String> customData;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        customData = slot.getCustomData();
        answerLoad(() -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        }, callback::onFullVideoLoadFail);
    }

    public void showFullAd(Activity activity) {
        show(events -> StandInAd.showOver(activity, adUnitId, events));
    }

    @Override
    protected StandInAd.Events events() {
        return new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onFullVideoAdShow();
            }

            @Override
            public void onClick() {
                listener.onFullVideoAdClick();
            }

            // Closing always reports a finished video and a reward, and onSkippedVideo and
            // onVideoError are never called here, unlike the GroMore SDK, which reports a skip
            // when the user leaves before the video ends.
            @Override
            public void onClose() {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(customData));
                listener.onFullVideoAdClosed();
            }
        };
    }

    @Override
    protected void showFailed(AdError error) {
        listener.onFullVideoAdShowFail(error);
    }
}
