/*
 * Stand-in for the Mintegral ad SDK's MBRewardVideoHandler: loads the reward video of a
 * placement/unit and shows it over the activity given to updateDialogWeakActivity, where it reports
 * show, click, and on close completion and the reward before the close. The creative's label says
 * "muted" when playVideoMute was given 2.
 */
package com.mbridge.msdk.out;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import sdk.standin.StandInAd;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;
    private int muteMode;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** The mute mode the creative plays with: 1 sound on, 2 muted. */
    public void playVideoMute(int muteMode) {
        this.muteMode = muteMode;
    }

    public void load() {
        String error = StandInAd.loadError(MBridgeSDKFactory.getMBridgeSDK().isInitialized(), unitId);
        StandInAd.post(() -> {
            loaded = error == null;
            if (listener == null) return;
            if (error != null) {
                listener.onVideoLoadFail(ids, error);
            } else {
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        Activity activity = MBridgeSDKFactory.getMBridgeSDK().getDialogActivity();
        if (!loaded || activity == null) {
            if (listener != null) listener.onShowFail(ids, "ad not ready");
            return;
        }
        loaded = false;
        StandInAd.showOver(activity, muteMode == 2 ? unitId + " muted" : unitId, new StandInAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onAdShow(ids);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onVideoAdClicked(ids);
            }

            @Override
            public void onClose() {
                if (listener == null) return;
                listener.onVideoComplete(ids);
                // Every close counts as a complete view with a random transaction id here, however
                // soon it comes; the Mintegral SDK sets completeView from the video actually
                // watched.
                listener.onAdClose(ids, new RewardInfo(true, UUID.randomUUID().toString()));
            }
        });
    }
}
