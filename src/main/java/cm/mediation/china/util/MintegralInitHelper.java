/*
 * The id and the key are both read under the same PLATFORM constant, turned into the SDK's
 * configuration map, and handed to init together with the caller's listener, which is how the
 * caller learns the result. isInitialized queries the same SDK singleton.
 */
package cm.mediation.china.util;

import android.content.Context;

import cm.mediation.china.AppContext;
import cm.mediation.china.core.ids.AppIdProvider;

import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

/**
 * Starts the Mintegral SDK with the app id and app key of platform "mintegral".
 */
public final class MintegralInitHelper {
    private static final String PLATFORM = "mintegral";

    private MintegralInitHelper() {
    }

    public static boolean isInitialized() {
        return MBridgeSDKFactory.getMBridgeSDK().isInitialized();
    }

    /** The SDK answers the listener exactly once: onInitSuccess, or onInitFail without an app id. */
    public static void init(Context context, SDKInitStatusListener listener) {
        AppIdProvider ids = AppContext.getInstance().createInstance(AppIdProvider.class);
        MBridgeSDKFactory.MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(ids.getAppId(PLATFORM), ids.getAppKey(PLATFORM)), context, listener);
    }
}
