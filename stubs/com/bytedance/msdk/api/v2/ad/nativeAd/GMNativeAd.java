/*
 * Stand-in for the GroMore ad SDK's GMNativeAd: one native ad. As an express ad, render() answers
 * onRenderSuccess with the size the slot asked for (-1 by -2, match_parent by wrap_content, where
 * it asked for none) and getExpressView() is the creative. As an app-rendered ad (a video: image
 * mode 5) registerView puts the creative into the layout's media view and makes the click views
 * report clicks. The creative reports the show when attached; its close control calls the dislike
 * callback.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.Collections;
import java.util.List;

import sdk.standin.StandInAd;

public class GMNativeAd {
    private final Context context;
    private final String adUnitId;
    private final int width;
    private final int height;
    private GMNativeAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    private final StandInAd.Events events = new StandInAd.Events() {
        @Override
        public void onShow() {
            listener.onAdShow();
        }

        @Override
        public void onClick() {
            listener.onAdClick();
        }

        @Override
        public void onClose() {
            if (dislikeCallback != null) dislikeCallback.onSelected(0, "close");
        }
    };

    GMNativeAd(Context context, String adUnitId, int width, int height) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return GMAdEcpmInfo.of(adUnitId);
    }

    public void render() {
        StandInAd.post(() -> {
            if (listener instanceof GMNativeExpressAdListener) {
                ((GMNativeExpressAdListener) listener).onRenderSuccess(width > 0 ? width : -1, height > 0 ? height : -2);
            }
        });
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeCallback = callback;
    }

    public View getExpressView() {
        if (expressView == null) expressView = StandInAd.createView(context, adUnitId, width, height, events);
        return expressView;
    }

    public int getAdImageMode() {
        return 5;
    }

    public String getImageUrl() {
        return null;
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder binder) {
        ViewGroup mediaView = container.findViewById(binder.mediaViewId);
        mediaView.addView(StandInAd.createView(activity, adUnitId, width, height, events),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (View view : clickViews) view.setOnClickListener(v -> events.onClick());
        for (View view : creativeViews) view.setOnClickListener(v -> events.onClick());
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getIconUrl() {
        return null;
    }

    /** Clicking the stand-in's ads opens nothing; 3 is the plain "view details" kind. */
    public int getInteractionType() {
        return 3;
    }

    public String getActionText() {
        return null;
    }
}
