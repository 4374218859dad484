/*
 * Static wrapper over TTAdSdk. init looks up the "tt" app id on every call and starts the SDK with
 * a config holding only that id. isInitialized asks the SDK whether that start succeeded, and
 * getAdManager hands out the SDK's manager.
 */
package cm.mediation.china.util;

import android.content.Context;

import cm.mediation.china.AppContext;
import cm.mediation.china.core.ids.AppIdProvider;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Pangle (TTAdSdk) SDK with the app id configured for platform "tt" and hands out its
 * ad manager.
 */
public final class AdSdkHolder {
    private AdSdkHolder() {
    }

    public static boolean isInitialized() {
        return TTAdSdk.isInitSuccess();
    }

    /** The SDK answers the callback once: success(), or fail() when no app id is configured. */
    public static void init(Context context, TTAdSdk.InitCallback callback) {
        // createInstance returns the same AppIdStore on every call, so all init helpers read ids
        // from one store.
        String appId = AppContext.getInstance().createInstance(AppIdProvider.class).getAppId("tt");
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /** A fixed test code id per ad type, e.g. "tt_debug_splash". */
    public static String getDebugAdId(String adType) {
        return "tt_debug_" + adType;
    }
}
