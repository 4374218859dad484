/*
 * Stand-in for the Pangle ad SDK's TTFeedAd: a self-rendered feed ad whose assets come from the
 * slot (title "Ad <codeId>", one large image of the slot's image size, no icon, logo or video).
 * registerViewForInteraction reports clicks on the given views and show when the container is
 * attached to a window. It is not an app download, so nothing is ever downloaded.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import sdk.standin.StandInAd;

public class TTFeedAd implements TTNativeAd {
    /** Image mode of the stand-in's creative: one large image. */
    public static final int IMAGE_MODE_LARGE = 3;
    /** Interaction type of the stand-in's creative: opens a landing page. */
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final String codeId;
    private final TTImage image;

    TTFeedAd(AdSlot slot) {
        codeId = slot.codeId;
        image = new TTImage("https://standin.invalid/tt/" + slot.codeId + "_" + slot.imageWidth + "x" + slot.imageHeight + ".png");
    }

    public String getTitle() {
        return "Ad " + codeId;
    }

    public String getDescription() {
        return "Stand-in ad " + codeId;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    /** The video view; null, as the creative is an image. */
    public View getAdView() {
        return null;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    /** Nothing is downloading, so the listener hears it is idle. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }

    /**
     * Clicks on clickViews report onAdClicked, on creativeViews onAdCreativeClick (a view in both
     * lists reports the latter; null entries are skipped). onAdShow is reported once the container
     * is attached to a window.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           TTNativeAd.AdInteractionListener listener) {
        for (View view : clickViews) {
            if (view != null) view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            if (view != null) view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        if (container.isAttachedToWindow()) {
            StandInAd.post(() -> listener.onAdShow(this));
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
