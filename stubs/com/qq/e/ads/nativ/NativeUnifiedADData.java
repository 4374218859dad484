/*
 * Stand-in for the GDT ad SDK's NativeUnifiedADData: one native ad's assets, and bindAdToView(View)
 * which makes the app's view of it report exposure (when attached to a window) and clicks.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;
    private boolean valid = true;
    private boolean exposed;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad " + posId;
    }

    public String getDesc() {
        return "Native ad of " + posId;
    }

    /** The stand-in has no creative server: the URL is on the reserved ".invalid" domain. */
    public String getImgUrl() {
        return "https://gdt.invalid/" + posId + ".png";
    }

    public void bindAdToView(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> {
            if (listener != null) listener.onADClicked();
        });
    }

    public int getECPM() {
        return 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void destroy() {
        valid = false;
        listener = null;
    }
}
