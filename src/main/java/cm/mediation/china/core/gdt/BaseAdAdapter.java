/*
 * Supplies default behaviour for an AdPlatformManager, so a platform adapter overrides only the
 * formats it supports. Most load and show methods return false, isAdReady returns true and
 * setPersonalAdsEnabled does nothing. The adapter counts as enabled only when the local switch is
 * on and the subclass's isSdkReady reports true. Two defaults do real work: interstitials open
 * NativeInterstitialAdActivity, and native banners wrap an AdPayload in a BannerAdView.
 */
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
 * Abstract because isSdkReady, which isEnabled relies on, is left to each subclass.
 */
public abstract class BaseAdAdapter implements AdPlatformManager {
    /**
     * Local switch changed through setEnabled; it starts as true.
     */
    private boolean enabled = true;

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        // Both conditions must hold, so setEnabled(true) alone does not enable an adapter whose
        // SDK is not yet initialized.
        return enabled && isSdkReady();
    }

    @Override
    public boolean showInterstitial(AdBean bean, Activity activity) {
        if (bean == null || bean.mObjectAd == null)
            return false;
        // Starts the interstitial activity from the application context with the whole bean,
        // rather than using the activity passed in. A null bean or an empty mObjectAd returns
        // false.
        return NativeInterstitialAdActivity.start(AppContext.getContext(), bean);
    }

    @Override
    public boolean showNativeBanner(AdBean bean, ViewGroup parent, Bundle extras) {
        // Only an AdPayload can be shown as a native banner. The bean must be non-null, because it
        // is read without a check.
        if (bean.mObjectAd instanceof AdPayload) {
            AdPayload adPayload = (AdPayload) bean.mObjectAd;
            // BannerAdView receives the payload, the bean's key and item, and the caller's extras;
            // the result of addToContainer is returned.
            BannerAdView holder = new BannerAdView(parent.getContext(), adPayload, bean.mAdKey, bean.mIAdItem, extras);
            return AdViewRenderer.addToContainer(holder, parent, bean);
        }
        return false;
    }

    /**
     * Hashes the device ID, the current time in milliseconds and this object's string form into
     * one key, so calls made in different milliseconds or on different adapter objects hash
     * different input.
     */
    protected String createUniqueKey() {
        return HashUtils.hash(DeviceUtils.getDeviceId(AppContext.getContext())
                + System.currentTimeMillis() + this);
    }

    @Override
    public boolean isAdReady(final Object ad) {
        // By default every ad counts as ready; adapters that can check, such as BaiduAdAdapter,
        // override this.
        return true;
    }

    @Override
    public boolean loadCustomNative(String id, int width, int height, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showCustomNative(AdBean bean, ViewGroup parent, Bundle extras) {
        return false;
    }

    @Override
    public boolean loadInterstitialFull(String id, int width, int height, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadCustomSplash(String id, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showNativeVerticalVideo(AdBean bean, ViewGroup container) {
        return false;
    }

    @Override
    public boolean loadDrawAd(String id, int width, int height, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean showCustomSplash(AdBean bean, ViewGroup container) {
        return false;
    }

    @Override
    public boolean showDrawAd(AdBean bean, ViewGroup container) {
        return false;
    }

    @Override
    public boolean loadFullScreenVideo(String id, AdEventListener listener, boolean soundOn) {
        return false;
    }

    @Override
    public boolean showFullScreenVideo(AdBean bean, Activity activity, boolean soundOn) {
        return false;
    }

    @Override
    public boolean showBanner(AdBean bean, ViewGroup container) {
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
    public boolean loadInterstitial(String id, int width, int height, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadBanner(String id, int refreshInterval, String bannerSize, int width, int height, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadNativeBanner(String id, int refreshInterval, boolean isRefresh, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadSplash(String id, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadRewardVideo(String id, AdEventListener listener, boolean soundOn) {
        return false;
    }

    @Override
    public boolean showInterstitialFull(AdBean bean, Activity activity) {
        return false;
    }

    @Override
    public boolean showRewardVideo(AdBean bean, Activity activity, boolean soundOn) {
        return false;
    }

    @Override
    public boolean showNative(AdBean bean, ViewGroup container) {
        return false;
    }

    @Override
    public boolean loadNativeVerticalVideo(String id, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean loadNative(String id, int width, int height, AdEventListener listener) {
        return false;
    }

    @Override
    public boolean openNativeVerticalVideo(AdBean bean, Activity activity) {
        return false;
    }

    @Override
    public boolean showSplash(AdBean bean, ViewGroup container) {
        return false;
    }
}
