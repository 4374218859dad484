/*
 * Stand-in for the GDT ad SDK's RewardVideoAD: loadAD() loads the rewarded video of a code id,
 * showAD(Activity) shows it over the activity; closing it reports completion, the reward (with a
 * generated trans id) and the close.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.UUID;

import sdk.standin.StandInAd;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;

    /**
     * The context and volumeOn arguments are ignored in this stub, unlike the SDK, where volumeOn
     * decides whether the rewarded video starts with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        String error = StandInAd.loadError(GDTAdSdk.isInitialized(), posId);
        StandInAd.post(() -> {
            if (error != null) {
                listener.onError(new AdError(GDTAdSdk.ERROR_CODE, error));
            } else {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public int getECPM() {
        return 0;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD(Activity activity) {
        loaded = false;
        StandInAd.showOver(activity, posId, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onClose() {
                // Completion and the reward are reported only when the creative's close control is
                // clicked in this stub, unlike the SDK, which reports them as the video is played
                // through before the ad is closed.
                listener.onVideoComplete();
                listener.onReward(Collections.singletonMap("transId", UUID.randomUUID().toString()));
                listener.onADClose();
            }
        });
    }
}
