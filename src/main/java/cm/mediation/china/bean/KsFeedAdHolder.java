/*
 * Pairs a KsFeedAd with its AdInteractionListener so both travel together as one ad object.
 */
package cm.mediation.china.bean;

import com.kwad.sdk.api.KsFeedAd;

public class KsFeedAdHolder {

    public KsFeedAd feedAd;
    public KsFeedAd.AdInteractionListener feedListener;

    public KsFeedAdHolder(KsFeedAd feedAd, KsFeedAd.AdInteractionListener feedListener) {
        this.feedAd = feedAd;
        this.feedListener = feedListener;
    }
}
