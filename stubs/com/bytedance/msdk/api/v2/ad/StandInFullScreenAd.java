/*
 * Stand-in helper for the GroMore ad SDK's splash, reward, interstitial, interstitial-full and
 * full-video ads (not a type of the SDK itself): what they share. A load answers once on the main
 * looper; a loaded ad can be shown once, and destroy() takes its creative away.
 */
package com.bytedance.msdk.api.v2.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import java.util.function.Consumer;
import java.util.function.Function;

import sdk.standin.StandInAd;

public abstract class StandInFullScreenAd {
    protected final String adUnitId;
    private boolean ready;
    private View view;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** How the ad's creative reports show, click and close to the ad's listener. */
    protected abstract StandInAd.Events events();

    protected abstract void showFailed(AdError error);

    /** Answers a load once, on the main looper. */
    protected void answerLoad(Runnable loaded, Consumer<AdError> failed) {
        StandInAd.post(() -> {
            AdError error = GMMediationAdSdk.loadError(adUnitId);
            if (error != null) {
                failed.accept(error);
                return;
            }
            ready = true;
            loaded.run();
        });
    }

    /** Shows the creative made from the events, or reports a show failure when not ready. */
    protected void show(Function<StandInAd.Events, View> creative) {
        if (!ready) {
            showFailed(new AdError(AdError.SHOW_FAILED, "ad is not ready"));
            return;
        }
        ready = false;
        view = creative.apply(events());
    }

    public boolean isReady() {
        return ready;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return GMAdEcpmInfo.of(adUnitId);
    }

    public void destroy() {
        ready = false;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }
}
