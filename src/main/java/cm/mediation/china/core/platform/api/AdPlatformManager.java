/*
 * Contract for one platform adapter, with loading and showing split into separate calls. A load
 * call starts an SDK request for an ad id and reports progress and the loaded ad through the given
 * AdEventListener. That ad object later comes back in an AdBean's mObjectAd to the matching show,
 * open or destroyAd call. Container formats are shown into a ViewGroup, full-screen formats are
 * launched from an Activity, and every load and show returns a boolean.
 */
package cm.mediation.china.core.platform.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.holder.AdViewHolder;

/**
 * One ad platform: loads each ad type through its SDK and shows or opens what it loaded.
 */
public interface AdPlatformManager {
    String getPlatformName();

    /** Whether the platform's SDK is initialised. */
    default boolean isSdkReady() {
        // The default reports ready, so an implementation without an init step need not override
        // it.
        return true;
    }

    void setPersonalAdsEnabled(boolean enable);

    /** The platform's on/off switch. */
    void setEnabled(boolean enabled);

    /** Whether loads may go to this platform: switched on and its SDK ready. */
    boolean isEnabled();

    default boolean isPersonalRecommendEnabled() {
        return false;
    }

    /**
     * Takes the raw SDK ad object, the kind AdBean keeps in mObjectAd, rather than the AdBean.
     */
    boolean isAdReady(Object ad);

    default AdViewHolder createViewHolder(Context context, Bundle extras, AdPayload payload) {
        // Returns null unless a platform overrides it, so callers must handle a missing holder.
        return null;
    }

    boolean destroyAd(AdBean bean);

    boolean loadSplash(String id, AdEventListener listener);

    boolean loadCustomSplash(String id, AdEventListener listener);

    boolean loadNativeVerticalVideo(String id, AdEventListener listener);

    boolean loadRewardVideo(String id, AdEventListener listener, boolean soundOn);

    boolean loadFullScreenVideo(String id, AdEventListener listener, boolean soundOn);

    boolean loadBanner(String id, int refreshInterval, String bannerSize, int width, int height, AdEventListener listener);

    boolean loadNativeBanner(String id, int refreshInterval, boolean isRefresh, AdEventListener listener);

    boolean loadInterstitial(String id, int width, int height, AdEventListener listener);

    boolean loadInterstitialFull(String id, int width, int height, AdEventListener listener);

    boolean loadNative(String id, int width, int height, AdEventListener listener);

    boolean loadCustomNative(String id, int width, int height, AdEventListener listener);

    boolean loadDrawAd(String id, int width, int height, AdEventListener listener);

    boolean showSplash(AdBean bean, ViewGroup container);

    boolean showBanner(AdBean bean, ViewGroup container);

    boolean showNative(AdBean bean, ViewGroup container);

    boolean showNativeVerticalVideo(AdBean bean, ViewGroup container);

    boolean showCustomSplash(AdBean bean, ViewGroup container);

    boolean showDrawAd(AdBean bean, ViewGroup container);

    /**
     * Only these two container shows take extras, the same kind of Bundle that createViewHolder
     * receives.
     */
    boolean showCustomNative(AdBean bean, ViewGroup container, Bundle extras);

    boolean showNativeBanner(AdBean bean, ViewGroup container, Bundle extras);

    boolean showInterstitial(AdBean bean, Activity activity);

    boolean showInterstitialFull(AdBean bean, Activity activity);

    boolean openNativeVerticalVideo(AdBean bean, Activity activity);

    boolean showRewardVideo(AdBean bean, Activity activity, boolean soundOn);

    boolean showFullScreenVideo(AdBean bean, Activity activity, boolean soundOn);
}
