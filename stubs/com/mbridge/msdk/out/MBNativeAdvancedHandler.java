/*
 * Stand-in for the Mintegral ad SDK's MBNativeAdvancedHandler: loads the ready-made (express) ad
 * view of a placement/unit at the size set in pixels; the view reports impression, click and close.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.ViewGroup;

import sdk.standin.StandInAd;

public class MBNativeAdvancedHandler {
    private final Context context;
    private final MBridgeIds ids;
    private final String unitId;
    private NativeAdvancedAdListener listener;
    private int width;
    private int height;
    private ViewGroup adView;

    public MBNativeAdvancedHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    public void setNativeViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The stand-in's ad view has nothing to resume. */
    public void onResume() {
    }

    public void setAdListener(NativeAdvancedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = StandInAd.loadError(MBridgeSDKFactory.getMBridgeSDK().isInitialized(), unitId);
        StandInAd.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onLoadFailed(ids, error);
                return;
            }
            float density = context.getResources().getDisplayMetrics().density;
            // createView returns a FrameLayout, and takes its size in dp.
            adView = (ViewGroup) StandInAd.createView(context, unitId, Math.round(width / density), Math.round(height / density),
                    new StandInAd.Events() {
                        @Override
                        public void onShow() {
                            if (listener != null) listener.onLogImpression(ids);
                        }

                        @Override
                        public void onClick() {
                            if (listener != null) listener.onClick(ids);
                        }

                        @Override
                        public void onClose() {
                            if (listener != null) listener.onClose(ids);
                        }
                    });
            listener.onLoadSuccessed(ids);
        });
    }

    public boolean isReady() {
        return adView != null;
    }

    public ViewGroup getAdViewGroup() {
        return adView;
    }

    public void release() {
        adView = null;
        listener = null;
    }
}
