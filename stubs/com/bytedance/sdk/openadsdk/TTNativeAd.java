/*
 * Stand-in for the Pangle ad SDK's TTNativeAd: a self-rendered ad (TTFeedAd is one) and the
 * listener its registered views report to.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
