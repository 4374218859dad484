/*
 * Stand-in for the GroMore ad SDK's GMNativeAd: one native ad. As an express ad, render() answers
 * onRenderSuccess with the size the slot asked for (-1 by -2, match_parent by wrap_content, where
 * it asked for none) and getExpressView() is the creative. As an app-rendered ad its kind follows
 * the ad unit id (StandInAd.pick): a large image (image mode 3) for details (interaction type 3), a
 * group of three images (4) of an app to download (4), a video (5) with a number to dial (5), or a
 * vertical image (16) for details (3). registerView makes the click views report clicks and puts a
 * video's creative into the layout's media view; the creative, or else the layout, reports the show
 * when attached. The creative's close control calls the dislike callback.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.ArrayList;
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
        return StandInAd.pick(adUnitId, 3, 4, 5, 16);
    }

    public String getImageUrl() {
        return "https://standin.invalid/gm/" + adUnitId + ".png";
    }

    /** A group-image ad's (image mode 4) three images, else none. */
    public List<String> getImageList() {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < (getAdImageMode() == 4 ? 3 : 0); i++) images.add("https://standin.invalid/gm/" + adUnitId + "_" + i + ".png");
        return images;
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder binder) {
        if (getAdImageMode() == 5) {
            ViewGroup mediaView = container.findViewById(binder.mediaViewId);
            mediaView.addView(StandInAd.createView(activity, adUnitId, width, height, events),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            StandInAd.whenAttached(container, events::onShow);
        }
        for (View view : clickViews) view.setOnClickListener(v -> events.onClick());
        for (View view : creativeViews) view.setOnClickListener(v -> events.onClick());
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getIconUrl() {
        // Always null in this stub, while the GroMore SDK gives the URL of the ad's icon when the
        // ad has one, so code that shows the icon must cope with null here.
        return null;
    }

    public int getInteractionType() {
        return StandInAd.pick(adUnitId, 3, 4, 5, 3);
    }

    public String getActionText() {
        // Always null in this stub, unlike the GroMore SDK, which gives the text of the ad's
        // call-to-action button when the ad has one.
        return null;
    }
}
