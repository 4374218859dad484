/*
 * GDT native ad view: renderAd builds the ad view through GdtUtils.createView, using the layout
 * picked by getLayoutId, and adds it as a child of this FrameLayout. fillParent is false, so the
 * child is as wide as this view and as high as its content.
 */
package cm.mediation.china.adapter;

import android.content.Context;
import android.os.Bundle;

import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.util.GdtUtils;
import cm.tt.cmmediationchina.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Renders a GDT native ad payload through GdtUtils. Any other payload data leaves this view empty.
 */
public class GdtAdAdapter extends AdAdapter {
    public GdtAdAdapter(Context context, AdPayload payload, Bundle extras) {
        super(context, payload, extras);
    }

    @Override
    protected void renderAd() {
        if (payload.getData() instanceof NativeUnifiedADData) {
            addView(GdtUtils.createView(context, (NativeUnifiedADData) payload.getData(), getLayoutId(), false));
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_gdt_interstitial;
    }

    @Override
    public String getPlatformName() {
        return "gdt";
    }
}
