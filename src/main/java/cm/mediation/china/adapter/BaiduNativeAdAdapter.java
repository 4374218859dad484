/*
 * Baidu native ad view. renderAd inflates the chosen layout straight into this FrameLayout, fills
 * the title and description text views, and registers the inflated root with the Baidu response.
 * The response's exposure and click callbacks are forwarded to the payload's listener as onAdShow
 * and onAdClick.
 */
package cm.mediation.china.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cm.mediation.china.bean.AdPayload;
import cm.tt.cmmediationchina.R;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * Renders a Baidu native ad payload and reports its exposure and clicks. Any other payload data
 * leaves this view empty.
 */
public class BaiduNativeAdAdapter extends AdAdapter {
    public BaiduNativeAdAdapter(Context context, AdPayload payload, Bundle extras) {
        super(context, payload, extras);
    }

    @Override
    protected void renderAd() {
        if (!(payload.getData() instanceof NativeResponse)) return;
        NativeResponse response = (NativeResponse) payload.getData();
        // With this as the root, the layout is attached and this adapter is returned, so
        // registration covers the whole adapter. The layout must contain tv_ad_title and
        // tv_ad_desc, or findViewById returns null and setText throws.
        View root = View.inflate(context, getLayoutId(), this);
        ((TextView) root.findViewById(R.id.tv_ad_title)).setText(response.getTitle());
        ((TextView) root.findViewById(R.id.tv_ad_desc)).setText(response.getDesc());
        response.registerViewForInteraction(root, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                if (listener != null) listener.onAdClick();
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_baidu_interstitial;
    }

    @Override
    public String getPlatformName() {
        return "baidu_ad";
    }
}
