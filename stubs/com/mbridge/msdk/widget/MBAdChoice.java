/*
 * Stand-in for the Mintegral ad SDK's MBAdChoice: the ad choice mark of a native ad, placed by
 * layout and sized from its campaign.
 */
package com.mbridge.msdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {
    public MBAdChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCampaign(Campaign campaign) {
        setText("i");
    }
}
