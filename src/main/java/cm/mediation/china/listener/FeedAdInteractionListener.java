/*
 * Subclasses supply the remaining KsFeedAd callbacks; the two download dialog notifications are
 * answered with no action.
 */
package cm.mediation.china.listener;

import com.kwad.sdk.api.KsFeedAd;

/**
 * A Kuaishou feed ad listener that ignores the download tips dialog.
 */
public abstract class FeedAdInteractionListener implements KsFeedAd.AdInteractionListener {
    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }
}
