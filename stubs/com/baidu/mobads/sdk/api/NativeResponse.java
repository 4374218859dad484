/*
 * Stand-in for the Baidu ad SDK's NativeResponse: one feed ad from BaiduNativeManager.loadFeedAd,
 * whose assets the app renders itself. The view it registers reports exposure when attached and
 * clicks; the ad stays available until it is exposed.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public interface NativeResponse {
    interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }

    String getTitle();

    String getDesc();

    String getECPMLevel();

    boolean isAdAvailable(Context context);

    void registerViewForInteraction(View view, AdInteractionListener listener);
}
