/*
 * Stand-in for the Mintegral ad SDK's MBRewardVideoHandler: loads the reward video of a
 * placement/unit and shows it over the activity given to updateDialogWeakActivity, where it reports
 * show, click, and on close completion and the reward before the close.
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

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /** The stand-in's video has no sound, so the mute mode (1 sound on, 2 muted) changes nothing. */
    public void playVideoMute(int muteMode) {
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
        StandInAd.showOver(activity, unitId, new StandInAd.Events() {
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
                listener.onAdClose(ids, new RewardInfo(true, UUID.randomUUID().toString()));
            }
        });
    }
}
