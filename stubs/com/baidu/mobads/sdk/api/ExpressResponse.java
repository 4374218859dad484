/*
 * Stand-in for the Baidu ad SDK's ExpressResponse: one express ad from
 * BaiduNativeManager.loadExpressAd. render() builds its view and answers onAdRenderSuccess; the view
 * reports exposure, click, and a dislike when its close control is clicked.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

public interface ExpressResponse {
    interface ExpressInteractionListener {
        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String message, int code);

        void onAdExposed();

        void onAdClick();

        void onAdUnionClick();
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void render();

    View getExpressAdView();

    void bindInteractionActivity(Activity activity);

    boolean isAdAvailable();

    String getECPMLevel();
}
