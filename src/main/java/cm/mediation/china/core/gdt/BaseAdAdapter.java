package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import cm.lib.utils.DeviceUtils;
import cm.lib.utils.HashUtils;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.holder.BannerAdView;
import cm.mediation.china.interstitial.NativeInterstitialAdActivity;
import cm.mediation.china.util.AdViewRenderer;

/**
 * Default implementation for ad platforms. Every load and show returns false, meaning "not
 * supported", so a subclass overrides only the formats it handles.
 */
public abstract class BaseAdAdapter implements AdPlatformManager {
    private boolean enabled = true;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled && isSdkReady();
    }

    @Override
    public boolean startNativeInterstitial(AdBean bean, Activity activity) {
        // A null bean or a bean without an ad object is refused before the activity is started.
        if (bean == null || bean.mObjectAd == null)
            return false;
        // The interstitial activity is started from the application context, not from the activity
        // argument, which is ignored.
        return NativeInterstitialAdActivity.start(AppContext.getContext(), bean);
    }

    @Override
    public boolean renderNativeHolder(AdBean bean, ViewGroup parent, Bundle extras) {
        // Only AdPayload ads can be rendered as a BannerAdView holder. Any other ad type returns
        // false.
        if (bean.mObjectAd instanceof AdPayload) {
            AdPayload adPayload = (AdPayload) bean.mObjectAd;
            BannerAdView holder = new BannerAdView(parent.getContext(), adPayload, bean.mAdKey, bean.mIAdItem, extras);
            return AdViewRenderer.addToContainer(holder, parent, bean);
        }
        return false;
    }

    protected String createUniqueKey() {
        // The key mixes the device id, the current millis and this adapter's string form. Two
        // calls on the same instance within the same millisecond give the same key.
        return HashUtils.hash(DeviceUtils.getDeviceId(AppContext.getContext())
                + System.currentTimeMillis() + this);
    }

    @Override
    public boolean isAdReady(final Object ad) {
        // Platforms that do not override this treat every ad object as ready to show.
        return true;
    }

    @Override
    public boolean loadNativeFeedAd(String key, int requestWidth, int i, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showNativeAd(AdBean bean, ViewGroup parent, Bundle extras) {
        return false;
    }

    @Override
    public boolean loadPreroll(String key, int count,int expressSize, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadPreloadAd(String key, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showPreloadView(AdBean bean, ViewGroup view) {
        return false;
    }

    @Override
    public boolean loadOverlay(String key, int requestWidth, int requestHeight, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showOverlay(AdBean bean, ViewGroup view) {
        return false;
    }

    @Override
    public boolean showDrawer(AdBean bean, ViewGroup view) {
        return false;
    }

    @Override
    public boolean loadFullScreenVideoAd2(String key, AdEventListener listener, boolean isPortrait) {
        return false;
    }

    @Override
    public boolean showFullScreenVideoAd2(AdBean bean, Activity activity, boolean isPortrait) {
        return false;
    }

    @Override
    public boolean showBannerAd(AdBean bean, ViewGroup view) {
        return false;
    }

    @Override
    public boolean destroyAd(AdBean bean) {
        return false;
    }

    @Override
    public void setPersonalAdsEnabled(boolean enable) {

    }

    @Override
    public boolean loadInterstitialAd2(String key, int count,int expressSize, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadBannerAd(String key, int requestWidth, String adSize, int height, int delay, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadVideoAd(String key, int expressSize, boolean isLandscape, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadSplashAd2(String key, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadRewardVideoAd2(String key, AdEventListener listener, boolean isPortrait) {
        return false;
    }

    @Override
    public boolean showInterstitial(AdBean bean, Activity activity) {
        return false;
    }

    @Override
    public boolean showRewardVideoAd2(AdBean bean, Activity activity, boolean isPortrait) {
        return false;
    }

    @Override
    public boolean showExpressAd(AdBean bean, ViewGroup view) {
        return false;
    }

    @Override
    public boolean loadFeedAd2(String key, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadExpressAd2(String key, int requestWidth, int requestHeight, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showSplashActivity(AdBean bean, Activity activity) {
        return false;
    }

    @Override
    public boolean showSplashAd(AdBean bean, ViewGroup view) {
        return false;
    }
}
