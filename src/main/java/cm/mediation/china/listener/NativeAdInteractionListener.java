/*
 * Same as FeedAdInteractionListener but for KsNativeAd: both dialog callbacks do nothing, and
 * subclasses write only the ad callbacks.
 */
package cm.mediation.china.listener;

import com.kwad.sdk.api.KsNativeAd;

/**
 * A Kuaishou native ad listener that ignores the download tips dialog.
 */
public abstract class NativeAdInteractionListener implements KsNativeAd.AdInteractionListener {
    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
