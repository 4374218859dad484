/*
 * Stand-in for the Baidu ad SDK's banner AdView. The project never calls a load method on it
 * (BaiduAdAdapter.loadBanner only creates it and sets its listener, and attaches it later in
 * showBanner), so the request starts when the listener is set: it answers once with onAdReady,
 * the creative in place, or with onAdFailed. Once attached, the creative reports show, click and
 * close.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Collections;

import org.json.JSONObject;

import sdk.standin.StandInAd;

public class AdView extends FrameLayout {
    private final AdSize size;
    private final String adPlaceId;
    private final JSONObject info;

    public AdView(Context context, AdSize size, String adPlaceId) {
        super(context);
        this.size = size;
        this.adPlaceId = adPlaceId;
        info = new JSONObject(Collections.singletonMap("adPlaceId", adPlaceId));
    }

    public void setListener(AdViewListener listener) {
        StandInAd.post(() -> {
            String error = BDAdConfig.loadError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            addView(StandInAd.createView(getContext(), adPlaceId, size.width, size.height, new StandInAd.Events() {
                @Override
                public void onShow() {
                    listener.onAdShow(info);
                }

                @Override
                public void onClick() {
                    listener.onAdClick(info);
                }

                @Override
                public void onClose() {
                    listener.onAdClose(info);
                }
            }));
            listener.onAdReady(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
