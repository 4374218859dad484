/*
 * Stand-in for the Baidu ad SDK's AdViewListener: what a banner AdView reports.
 */
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
