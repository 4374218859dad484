/*
 * Reads the Baidu app id that the AppContext-created AppIdProvider holds for platform "baidu_ad"
 * and passes it to BDAdConfig.init. Success and failure of init only reach the log, so callers
 * learn whether the SDK is ready through isInitialized.
 */
package cm.mediation.china.utils;

import android.content.Context;
import android.util.Log;

import cm.mediation.china.AppContext;
import cm.mediation.china.core.ids.AppIdProvider;

import com.baidu.mobads.sdk.api.BDAdConfig;

/**
 * Starts the Baidu ad SDK with the app id of platform "baidu_ad", and names the extras key of a
 * custom layout id.
 */
public final class BaiduInitHelper {
    private static final String TAG = "BaiduInitHelper";

    private BaiduInitHelper() {
    }

    public static boolean isInitialized() {
        return BDAdConfig.isInitialized();
    }

    public static void init(Context context) {
        String appId = AppContext.getInstance().createInstance(AppIdProvider.class).getAppId("baidu_ad");
        BDAdConfig.init(context, appId, new BDAdConfig.InitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "baidu sdk initialized");
            }

            @Override
            public void onFail(int code, String message) {
                Log.w(TAG, "baidu sdk init failed: " + code + " " + message);
            }
        });
    }

    /** The Bundle key under which the custom layout id for the given ad type is stored. */
    public static String getKey(String type) {
        // A plain prefix join: type "native" gives "layout_native", and a null type gives
        // "layout_null".
        return "layout_" + type;
    }
}
