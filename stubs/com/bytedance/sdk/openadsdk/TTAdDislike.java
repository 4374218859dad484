/*
 * Stand-in for the Pangle ad SDK's TTAdDislike: holds the dislike callback type. The stand-in
 * reports a close of an express ad as the choice "close" (TTNativeExpressAd).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
