/*
 * Stand-in for the GroMore ad SDK's TTMediaView: the view of a native layout that the SDK fills
 * with the ad's media (GMNativeAd.registerView puts the creative into it).
 */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TTMediaView extends FrameLayout {
    public TTMediaView(Context context) {
        super(context);
    }

    public TTMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
