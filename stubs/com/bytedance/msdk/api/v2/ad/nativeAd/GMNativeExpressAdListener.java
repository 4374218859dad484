/*
 * Stand-in for the GroMore ad SDK's GMNativeExpressAdListener: what an express (SDK-rendered)
 * native ad reports, including the answer to GMNativeAd.render.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener extends GMNativeAdListener {
    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String msg, int code);
}
