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

    boolean isAdReady(Object ad);

    default AdViewHolder createViewHolder(Context context, Bundle args, AdPayload payload) {
        return null;
    }

    boolean destroyAd(AdBean bean);

    boolean loadSplashAd2(String id, AdEventListener listener);

    boolean loadPreloadAd(String id, AdEventListener listener);

    boolean loadFeedAd2(String id, AdEventListener listener);

    boolean loadRewardVideoAd2(String id, AdEventListener listener, boolean soundOn);

    boolean loadFullScreenVideoAd2(String id, AdEventListener listener, boolean soundOn);

    boolean loadBannerAd(String id, int refreshInterval, String bannerSize, int width, int height, AdEventListener listener);

    boolean loadVideoAd(String id, int refreshInterval, boolean b, AdEventListener listener);

    boolean loadInterstitialAd2(String id, int width, int height, AdEventListener listener);

    boolean loadPreroll(String id, int width, int height, AdEventListener listener);

    boolean loadExpressAd2(String id, int width, int height, AdEventListener listener);

    boolean loadNativeFeedAd(String id, int width, int height, AdEventListener listener);

    boolean loadOverlay(String id, int width, int height, AdEventListener listener);

    boolean showSplashAd(AdBean bean, ViewGroup container);

    boolean showBannerAd(AdBean bean, ViewGroup container);

    boolean showExpressAd(AdBean bean, ViewGroup container);

    boolean showPreloadView(AdBean bean, ViewGroup container);

    boolean showOverlay(AdBean bean, ViewGroup container);

    boolean showDrawer(AdBean bean, ViewGroup container);

    boolean showNativeAd(AdBean bean, ViewGroup container, Bundle extras);

    boolean renderNativeHolder(AdBean bean, ViewGroup container, Bundle extras);

    boolean startNativeInterstitial(AdBean bean, Activity activity);

    boolean showInterstitial(AdBean bean, Activity activity);

    boolean showSplashActivity(AdBean bean, Activity activity);

    boolean showRewardVideoAd2(AdBean bean, Activity activity, boolean soundOn);

    boolean showFullScreenVideoAd2(AdBean bean, Activity activity, boolean soundOn);
}
