/*
 * Stand-in for the Mintegral ad SDK's MBSplashHandler: loads the splash ad of a placement/unit and
 * shows it in a container, where it reports show, click and dismiss.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sdk.standin.StandInAd;

public class MBSplashHandler {
    // The request type given to the load callbacks: a preload.
    private static final int REQ_TYPE_PRELOAD = 1;
    // The dismiss type given to onDismiss: closed by the user.
    private static final int DISMISS_BY_USER = 1;

    private final MBridgeIds ids;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean loaded;

    public MBSplashHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
        this.unitId = unitId;
    }

    /** The stand-in's splash has no countdown to resume. */
    public void onResume() {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoad() {
        String error = StandInAd.loadError(MBridgeSDKFactory.getMBridgeSDK().isInitialized(), unitId);
        StandInAd.post(() -> {
            loaded = error == null;
            if (loadListener == null) return;
            if (error != null) {
                loadListener.onLoadFailed(ids, error, REQ_TYPE_PRELOAD);
            } else {
                loadListener.onLoadSuccessed(ids, REQ_TYPE_PRELOAD);
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(ViewGroup container) {
        if (!loaded) {
            if (showListener != null) showListener.onShowFailed(ids, "ad not ready");
            return;
        }
        loaded = false;
        // No countdown runs in this stub, so onAdTick is never called and only the close control
        // dismisses the splash; the Mintegral splash counts down and dismisses itself when time
        // runs out.
        View view = StandInAd.createView(container.getContext(), unitId, 0, 0, new StandInAd.Events() {
            @Override
            public void onShow() {
                if (showListener != null) showListener.onShowSuccessed(ids);
            }

            @Override
            public void onClick() {
                if (showListener != null) showListener.onAdClicked(ids);
            }

            @Override
            public void onClose() {
                if (showListener != null) showListener.onDismiss(ids, DISMISS_BY_USER);
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onDestroy() {
        loaded = false;
        loadListener = null;
        showListener = null;
    }
}
