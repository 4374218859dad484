/*
 * Stand-in for the Pangle ad SDK's TTFeedAd: a self-rendered feed ad whose assets come from the
 * slot (title "Ad <codeId>", images of the slot's image size, a small grey logo, no icon). The
 * kind of creative follows the code id (StandInAd.pick): one large image (image mode 3) that opens
 * a landing page (interaction type 3), a group of three images (4) of an app to download (4), or a
 * video (5, from getAdView) with a number to dial (5).
 * registerViewForInteraction reports clicks on the given views and show when the container is
 * attached to a window. Nothing is ever downloaded.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sdk.standin.StandInAd;

public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private final AdSlot slot;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public String getTitle() {
        return "Ad " + slot.codeId;
    }

    public String getDescription() {
        return "Stand-in ad " + slot.codeId;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public TTImage getIcon() {
        return null;
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        for (int i = 0; i < (getImageMode() == 4 ? 3 : 1); i++) {
            images.add(new TTImage("https://standin.invalid/tt/" + slot.codeId + "_" + i + "_" + slot.imageWidth + "x" + slot.imageHeight + ".png"));
        }
        return images;
    }

    public int getImageMode() {
        return StandInAd.pick(slot.codeId, 3, 4, 5);
    }

    /** The video view of a video creative (image mode 5), else null. */
    public View getAdView() {
        return getImageMode() == 5 ? StandInAd.videoView(context, slot.codeId) : null;
    }

    public int getInteractionType() {
        return StandInAd.pick(slot.codeId, 3, 4, 5);
    }

    /**
     * The activity is ignored here, while the real SDK uses it to show its download prompts.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    /** Nothing is downloading, so the listener hears it is idle. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Only onIdle is ever reported, once and at once, while the real SDK goes on to report the
        // download's progress for app-download ads.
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
        StandInAd.whenAttached(container, () -> listener.onAdShow(this));
    }
}
