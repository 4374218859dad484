/*
 * Stand-in for the Mintegral ad SDK's MBMediaView: the media (video) area of a native ad, placed by
 * layout. The stand-in's media is a silent label naming the campaign; clicks pass to the
 * registered ad view.
 */
package com.mbridge.msdk.nativex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBMediaView extends TextView {
    public MBMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1e, 0x5a, 0x9c));
    }

    public void setNativeAd(Campaign campaign) {
        setText(campaign.getAppName());
    }

    /** The stand-in's media has no sound to switch. */
    public void setVideoSoundOnOff(boolean on) {
    }

    public void destory() {
        setText(null);
    }
}
