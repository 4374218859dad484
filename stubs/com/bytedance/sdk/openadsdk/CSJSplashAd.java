/*
 * Stand-in for the Pangle ad SDK's CSJSplashAd: a rendered splash ad. Its view, sized as the
 * slot's express size, reports show when attached, click when clicked and close from its close
 * control.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import sdk.standin.StandInAd;

public class CSJSplashAd {
    /** The closeType reported when the close control is clicked. */
    public static final int CLOSE_TYPE_CLICK_CLOSE = 1;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;
    private final View splashView;

    CSJSplashAd(Context context, AdSlot slot) {
        splashView = StandInAd.createView(context, slot.codeId, slot.expressWidth, slot.expressHeight, new StandInAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onSplashAdClick(CSJSplashAd.this);
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, CLOSE_TYPE_CLICK_CLOSE);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
