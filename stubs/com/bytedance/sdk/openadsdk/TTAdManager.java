/*
 * Stand-in for the Pangle ad SDK's TTAdManager (from TTAdSdk.getAdManager()): makes the loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
