/*
 * Starts the Kuaishou SDK with the app id stored for platform "ks", reports its personalisation
 * setting, derives test position ids, and turns a loaded native ad into a view. Init failures are
 * only logged and success is silent, so readiness is checked through isInitialized. A native view
 * is built from an AdPayload that carries the holder's ad and is then registered with the SDK, so
 * the holder must already hold the loaded ad and its listener.
 */
package cm.mediation.china.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Collections;

import cm.mediation.china.AppContext;
import cm.mediation.china.adapter.KsNativeView;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.KsNativeAdHolder;
import cm.mediation.china.core.ids.AppIdProvider;

/**
 * Starts the Kuaishou SDK (platform "ks") and builds the views of its native ads.
 */
public final class KsInitHelper {
    private static final String TAG = "KsInitHelper";
    /** Kuaishou ad ids are numeric position ids (KuaishouAdapter parses them as long). */
    private static final long DEBUG_ID_BASE = 9_000_000_000L;

    private KsInitHelper() {
    }

    public static boolean isInitialized() {
        return KsAdSDK.isInitialized();
    }

    public static void init(Context context) {
        String appId = AppContext.getInstance().createInstance(AppIdProvider.class).getAppId("ks");
        KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).build(), new KsAdSDK.InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
                Log.w(TAG, "Kuaishou SDK init failed: " + code + " " + msg);
            }
        });
    }

    /** A fixed numeric test position id per ad type. */
    public static String getDebugAdId(String adType) {
        // Masking with 0x7fffffff drops the sign bit, so the remainder lies in 0..999999 and ids
        // run from 9000000000 to 9000999999; for "a", whose hashCode is 97, the id is
        // "9000000097". Types with equal remainders share an id.
        return String.valueOf(DEBUG_ID_BASE + (adType.hashCode() & 0x7fffffff) % 1_000_000L);
    }

    /** Whether the SDK may personalise ads (KsAdSDK's personal recommendation setting). */
    public static boolean isPersonalRecommendEnabled() {
        return KsAdSDK.isPersonalRecommend();
    }

    /**
     * The view of a loaded Kuaishou native ad: a KsNativeView (custom layout from extras, as for
     * "custom_native" payloads), registered again with the holder's listener so that show and
     * click reach the listener attached at load time.
     */
    public static View createNativeView(Context context, KsNativeAdHolder holder, Bundle extras) {
        AdPayload payload = new AdPayload(null, "custom_native");
        payload.setData(holder.nativeAd);
        KsNativeView view = new KsNativeView(context, payload, extras);
        holder.nativeAd.registerViewForInteraction(view, Collections.singletonList(view), holder.listener);
        return view;
    }
}
