/*
 * Stand-in for the Mintegral ad SDK's MBNativeHandler: loads the native ads (campaigns) a property
 * map asks for; a view registered for a campaign reports its impression and clicks.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.standin.StandInAd;

public class MBNativeHandler {
    private static final String PLACEMENT_ID = "placement_id";
    private static final String UNIT_ID = "unit_id";
    private static final String AD_NUM = "ad_num";
    // The template given to onAdLoaded: plain native ads.
    private static final int TEMPLATE_NATIVE = 2;
    // The ad source given to onLoggingImpression: this SDK.
    private static final int AD_SOURCE_MINTEGRAL = 1;
    // The size of the ad choice mark, in dp.
    private static final int AD_CHOICE_DP = 16;

    private final Map<String, Object> properties;
    private final Context context;
    private NativeListener.NativeAdListener listener;

    /** A new, changeable property map for the placement/unit; requests add their settings to it. */
    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(PLACEMENT_ID, placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers with as many campaigns as "ad_num" asks for (1 when unset). */
    public void load() {
        String unitId = (String) properties.get(UNIT_ID);
        Object adNum = properties.get(AD_NUM);
        int count = adNum instanceof Integer ? (Integer) adNum : 1;
        String error = StandInAd.loadError(MBridgeSDKFactory.getMBridgeSDK().isInitialized(), unitId);
        StandInAd.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdLoadError(error);
                return;
            }
            int adChoiceSize = Math.round(AD_CHOICE_DP * context.getResources().getDisplayMetrics().density);
            List<Campaign> campaigns = new ArrayList<>();
            // This stub always returns exactly the ad_num requested, all alike, whereas the
            // Mintegral SDK may return fewer ads.
            for (int i = 0; i < count; i++) {
                campaigns.add(new Campaign(unitId, adChoiceSize));
            }
            listener.onAdLoaded(campaigns, TEMPLATE_NATIVE);
        });
    }

    /** The view reports the campaign's impression when it is first attached to a window, and its clicks. */
    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick(campaign);
        });
        if (view.isAttachedToWindow()) {
            if (listener != null) listener.onLoggingImpression(AD_SOURCE_MINTEGRAL);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onLoggingImpression(AD_SOURCE_MINTEGRAL);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void release() {
        listener = null;
    }
}
