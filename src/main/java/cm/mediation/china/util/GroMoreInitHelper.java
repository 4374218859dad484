/*
 * init fetches the "tt_comb" id from the shared AppIdProvider, builds a GMAdConfig holding only
 * that id, and starts GMMediationAdSdk. isInitialized asks the SDK whether that start succeeded.
 */
package cm.mediation.china.util;

import android.content.Context;
import android.util.Log;

import cm.mediation.china.AppContext;
import cm.mediation.china.core.ids.AppIdProvider;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Starts the GroMore SDK (platform "tt_comb") with the app id from the config.
 */
public class GroMoreInitHelper {

    public static boolean isInitialized() {
        return GMMediationAdSdk.isInitSuccess();
    }

    public static void init(Context context) {
        String appId = AppContext.getInstance().createInstance(AppIdProvider.class).getAppId("tt_comb");
        AdError error = GMMediationAdSdk.initialize(context, new GMAdConfig.Builder().setAppId(appId).build());
        // An error is only logged, with its code and message, and init still returns normally.
        if (error != null) {
            Log.w("GroMoreInitHelper", "GroMore init failed: " + error.code + " " + error.message);
        }
    }
}
