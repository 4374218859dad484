/*
 * Stand-in for the Kuaishou ad SDK's KsFeedAd: a loaded feed ad rendered by the SDK. Its one view
 * (of the scene's width) reports show when attached, clicks, and a dislike when its close control
 * is clicked.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import sdk.standin.StandInAd;

public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final KsScene scene;
    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd(KsScene scene) {
        this.scene = scene;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getECPM() {
        // Always 0 here, while the real SDK returns the price of the ad it served.
        return 0;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = StandInAd.createView(context, scene.codeId(), KsScene.dp(context, scene.width), KsScene.dp(context, scene.height), new StandInAd.Events() {
                @Override
                public void onShow() {
                    if (listener != null) listener.onAdShow();
                }

                @Override
                public void onClick() {
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void onClose() {
                    if (listener != null) listener.onDislikeClicked();
                }
            });
        }
        return feedView;
    }
}
