/*
 * Stand-in for the GroMore ad SDK's GMDislikeCallback: told when the user dismisses a native ad.
 * The stand-in calls onSelected when the ad's close control is clicked.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();

    void onSelected(int position, String name);

    void onCancel();

    void onRefuse();
}
