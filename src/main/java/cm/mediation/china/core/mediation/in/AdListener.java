/*
 * One listener hears every slot, so callbacks tell slots apart by event.getAdKey().
 * onSdkInitFinished and onAdError default to doing nothing; the rest must be implemented.
 */
package cm.mediation.china.core.mediation.in;

/**
 * The app's listener for ad events of every slot.
 */
public interface AdListener {
    void onAdClicked(AdEvent event);

    void onAdClosed(AdEvent event);

    void onAdComplete(AdEvent event);

    void onAdFailed(AdEvent event);

    void onAdImpression(AdEvent event);

    void onAdLoaded(AdEvent event);

    void onAdReward(AdEvent event);

    void onAdRewardFail(AdEvent event);

    default void onSdkInitFinished() {
    }

    default void onAdError(AdEvent event, int code, String msg) {
    }
}
