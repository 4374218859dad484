/*
 * Stand-in for the GDT ad SDK's NativeExpressAD: loadAD(count) loads that many express ad views of a
 * code id and slot size; each view draws its creative on render() and then reports exposure, click
 * and close.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import sdk.standin.StandInAd;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is kept but never applied in this stub, unlike the SDK, which uses it for how
     * video creatives play.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadAD(int count) {
        String error = StandInAd.loadError(GDTAdSdk.isInitialized(), posId);
        StandInAd.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(GDTAdSdk.ERROR_CODE, error));
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) views.add(new NativeExpressADView(context, posId, size, listener));
            listener.onADLoaded(views);
        });
    }
}
