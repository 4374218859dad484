/*
 * Pangle express ad listener base: a subclass implements onAdDismissed and the express callbacks,
 * and any call to onClose is routed to onAdDismissed.
 */
package cm.mediation.china.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * An express ad listener that is also told when the ad is dismissed; closing it dismisses it.
 */
public abstract class AdCallback implements TTNativeExpressAd.ExpressAdInteractionListener {
    public abstract void onAdDismissed();

    public void onClose() {
        onAdDismissed();
    }
}
