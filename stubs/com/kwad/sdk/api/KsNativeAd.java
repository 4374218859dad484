/*
 * Stand-in for the Kuaishou ad SDK's KsNativeAd: a loaded native ad whose material the app lays
 * out itself. The stand-in has no creative server, so the material follows the request: the kind
 * is posId % 3 + 1 (1 video, 2 one image, 3 three images, so each kind can be asked for), and
 * texts and image URLs carry the position id. It is not an app download (interaction type 2).
 * The view registered for interaction reports show once when it is on a window, and a click when
 * one of the click views is clicked, to the listener registered last.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sdk.standin.StandInAd;

public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final KsScene scene;
    private AdInteractionListener listener;
    private boolean shown;

    KsNativeAd(KsScene scene) {
        this.scene = scene;
    }

    public int getECPM() {
        // Always 0 here, while the real SDK returns the price of the ad it served.
        return 0;
    }

    public int getMaterialType() {
        return (int) (scene.posId % 3) + 1;
    }

    public int getInteractionType() {
        return 2;
    }

    public String getAppName() {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public String getAdDescription() {
        return "Ad " + scene.codeId();
    }

    public String getActionDescription() {
        return "View details";
    }

    public List<KsImage> getImageList() {
        int count = getMaterialType() == 3 ? 3 : getMaterialType() == 2 ? 1 : 0;
        List<KsImage> images = new ArrayList<>();
        for (int i = 0; i < count; i++) images.add(new KsImage("https://ks.standin.invalid/" + scene.codeId() + "/" + i + ".jpg"));
        return images;
    }

    /** A video ad's (material type 1) video, else null. Clicks on it go to the registered view. */
    public View getVideoView(Context context, boolean muted) {
        // The muted flag is ignored here, while the real SDK uses it to start the video muted or
        // with sound.
        return getMaterialType() == 1 ? StandInAd.videoView(context, scene.codeId()) : null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        this.listener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(v -> this.listener.onAdClicked(v, this));
        }
        StandInAd.whenAttached(container, this::reportShow);
    }

    private void reportShow() {
        if (shown) return;
        shown = true;
        listener.onAdShow(this);
    }
}
