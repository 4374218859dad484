/*
 * Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: a loaded splash ad whose view reports
 * show when attached, click when clicked, and a skip when its close control is clicked.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import sdk.standin.StandInAd;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private final KsScene scene;

    KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
    }

    /**
     * Always 0 in this stub, whereas the Kuaishou SDK returns the loaded ad's eCPM price.
     */
    public int getECPM() {
        return 0;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return StandInAd.createView(context, scene.codeId(), 0, 0, new StandInAd.Events() {
            @Override
            public void onShow() {
                listener.onAdShowStart();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onClose() {
                listener.onSkippedAd();
            }
        });
    }
}
