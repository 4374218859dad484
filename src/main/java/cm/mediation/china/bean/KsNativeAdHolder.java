/*
 * Pairs a KsNativeAd with a NativeAdInteractionListener; the constructor sets both, and both are
 * kept in public fields.
 */
package cm.mediation.china.bean;

import com.kwad.sdk.api.KsNativeAd;

import cm.mediation.china.listener.NativeAdInteractionListener;

public class KsNativeAdHolder {

    public KsNativeAd nativeAd;
    public NativeAdInteractionListener listener;

    public KsNativeAdHolder(KsNativeAd nativeAd, NativeAdInteractionListener listener) {
        this.nativeAd = nativeAd;
        this.listener = listener;
    }
}
