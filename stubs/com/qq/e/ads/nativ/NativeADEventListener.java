/*
 * Stand-in for the GDT ad SDK's NativeADEventListener: what a NativeUnifiedADData reports once
 * bound to a view.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
