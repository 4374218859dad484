/*
 * Stand-in for the Pangle ad SDK's TTNativeExpressAd: an express (SDK-rendered) ad. render()
 * answers onRenderSuccess with its view and the slot's express size; the view reports show and
 * click to the interaction listener, and its close control reports to the dislike callback as
 * onSelected(0, "close", false).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import sdk.standin.StandInAd;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final String codeId;
    private final int width;
    private final int height;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private final StandInAd.Events events = new StandInAd.Events() {
        @Override
        public void onShow() {
            if (listener != null) listener.onAdShow(view, 0);
        }

        @Override
        public void onClick() {
            if (listener != null) listener.onAdClicked(view, 0);
        }

        @Override
        public void onClose() {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false);
        }
    };
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        codeId = slot.codeId;
        width = slot.expressWidth;
        height = slot.expressHeight;
        view = StandInAd.createView(context, codeId, width, height, events);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Answers onRenderSuccess on the main looper (nothing once destroyed). */
    public void render() {
        StandInAd.post(() -> {
            // Rendering always succeeds here at the slot's express size and onRenderFail is never
            // called, unlike the real SDK, where a render can fail.
            if (listener != null) listener.onRenderSuccess(view, width, height);
        });
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /**
     * The interval is ignored here, while the real SDK uses it to rotate the ads of an express
     * carousel.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    /** Shows the ad over the activity, as an interstitial. */
    public void showInteractionExpressAd(Activity activity) {
        StandInAd.showOver(activity, codeId, events);
    }

    /** Drops the view and the callbacks. */
    public void destroy() {
        view = null;
        listener = null;
        dislikeCallback = null;
    }
}
