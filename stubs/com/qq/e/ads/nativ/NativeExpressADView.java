/*
 * Stand-in for the GDT ad SDK's NativeExpressADView: the view of one express ad. render() draws the
 * creative at the slot's size and reports render success; the creative reports exposure, click and
 * close.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import sdk.standin.StandInAd;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final ADSize size;
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.size = size;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(StandInAd.createView(getContext(), posId, size.width, Math.max(size.height, 0), new StandInAd.Events() {
            @Override
            public void onShow() {
                if (listener != null) listener.onADExposure(NativeExpressADView.this);
            }

            @Override
            public void onClick() {
                if (listener != null) listener.onADClicked(NativeExpressADView.this);
            }

            @Override
            public void onClose() {
                if (listener != null) listener.onADClosed(NativeExpressADView.this);
            }
        }));
        // Render success is always posted, so onRenderFail is never called in this stub, unlike
        // the SDK, which reports a creative that fails to draw.
        StandInAd.post(() -> {
            if (listener != null) listener.onRenderSuccess(this);
        });
    }

    public int getECPM() {
        return 0;
    }

    public boolean isValid() {
        return listener != null;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
