/*
 * Connects the Baidu ad SDK to the mediation layer's AdPlatformManager interface. Each load method
 * builds an SDK ad object with the application context and routes the SDK's callbacks to the
 * caller's AdEventListener. When the ad is usable, the SDK object (or, for feed natives, an
 * AdPayload wrapping it) goes to onAdLoaded, and the caller later returns it inside an AdBean's
 * mObjectAd. The show, readiness and destroy methods then branch on that object's runtime type. A
 * load method returns true once the request is issued, and the outcome arrives later through the
 * listener. Formats this class does not override fall back to BaseAdAdapter, whose defaults
 * decline.
 */
package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cm.mediation.china.AppContext;
import cm.mediation.china.adapter.BaiduNativeAdAdapter;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.utils.BaiduInitHelper;

import com.baidu.mobads.sdk.api.AdSize;
import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Declares no fields of its own; each load call creates its own SDK objects and keeps them only
 * inside that call's callbacks.
 */
public class BaiduAdAdapter extends BaseAdAdapter implements AdPlatformManager {

    @Override
    public boolean isSdkReady() {
        // The adapter counts as enabled only once BaiduInitHelper reports the SDK initialized.
        return BaiduInitHelper.isInitialized();
    }

    /**
     * Branches on the runtime type of an object that a load method handed to onAdLoaded, and lets
     * the matching SDK type answer its own readiness check.
     */
    @Override
    public boolean isAdReady(final Object ad) {
        if (ad instanceof SplashAd)
            return ((SplashAd) ad).isReady();
        if (ad instanceof RewardVideoAd)
            return ((RewardVideoAd) ad).isReady();
        // An AdPayload counts only when it wraps a NativeResponse, which is what loadCustomNative
        // stores. The availability check needs a Context, so the application context is used.
        if (ad instanceof AdPayload && ((AdPayload) ad).getData() instanceof NativeResponse) {
            return ((NativeResponse) ((AdPayload) ad).getData()).isAdAvailable(AppContext.getContext());
        }
        if (ad instanceof ExpressInterstitialAd)
            return ((ExpressInterstitialAd) ad).isReady();
        if (ad instanceof FullScreenVideoAd)
            return ((FullScreenVideoAd) ad).isReady();
        if (ad instanceof ExpressResponse)
            return ((ExpressResponse) ad).isAdAvailable();
        // Any other type, and null, falls through to true: banner AdViews and AdPayloads that do
        // not wrap a NativeResponse always count as ready.
        return true;
    }

    @Override
    public void setPersonalAdsEnabled(boolean enable) {
        // The SDK setting is the inverse of this flag, so enabling personal ads turns the limit
        // off; passing true here sends false.
        MobadsPermissionSettings.setLimitPersonalAds(!enable);
    }

    /**
     * Returns true as soon as load() is called, and the listener later reports close, error, show,
     * click or loaded. An exception while building or loading prints its stack trace and returns
     * false.
     */
    @Override
    public boolean loadSplash(final String key, final AdEventListener listener) {
        try {
            // A one-element holder lets the anonymous listener, which is created before the
            // SplashAd, reach the ad assigned to element 0 just before load() is called.
            final SplashAd[] splashAds = new SplashAd[1];
            SplashInteractionListener splashLoadListener = new SplashInteractionListener() {
                @Override
                public void onAdDismissed() {
                    if (listener != null)
                        listener.onAdClose();
                }

                @Override
                public void onAdFailed(String msg) {
                    if (listener != null)
                        listener.onAdError(-1, msg);
                    // After the error is reported the failed splash is destroyed, so a failed
                    // request never hands an object to the caller.
                    splashAds[0].destroy();
                }

                @Override
                public void onAdPresent() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onLpClosed() {
                    // Closing the landing page is reported as video completion, and the splash is
                    // then destroyed.
                    if (listener != null)
                        listener.onVideoComplete();
                    splashAds[0].destroy();
                }

                @Override
                public void onAdClick() {
                    if (listener != null)
                        listener.onAdClick();
                }

                // A plain load is not reported; the caller hears of the ad only in
                // onAdCacheSuccess, after the creative is cached.
                @Override
                public void onADLoaded() {

                }

                @Override
                public void onAdCacheSuccess() {
                    if (listener != null) {
                        // Every loader reports the eCPM before onAdLoaded, so the caller has the
                        // price before it receives the cached object.
                        listener.onEcpm(splashAds[0].getECPMLevel() + "");
                        listener.onAdLoaded(splashAds[0]);
                    }
                }

                @Override
                public void onAdCacheFailed() {
                    // A cache failure reuses the failure path, so the listener gets code -1 with
                    // the message "cache failed" and the splash is destroyed.
                    onAdFailed("cache failed");
                }
            };
            // 构造广告请求参数
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .addExtra("timeout", "4200")
                    .addExtra("fetchAd", "false")
                    .addExtra("use_dialog_frame", "false")
                    .build();
            // 创建开屏广告实例
            splashAds[0] = new SplashAd(AppContext.getContext(), key, requestParameters, splashLoadListener);
            // load() only fetches. The SplashAd delivered through onAdLoaded is later shown
            // through showSplash.
            splashAds[0].load();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Rejects a null or empty key before any SDK object exists. The RewardVideoAd reaches the
     * caller only after its video has downloaded.
     */
    @Override
    public boolean loadRewardVideo(final String key, final AdEventListener listener, boolean soundOn) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        try {
            final RewardVideoAd[] rewardAds = new RewardVideoAd[1];
            // Uses the same one-element holder as loadSplash, so the callbacks can read the ad
            // assigned here.
            rewardAds[0] = new RewardVideoAd(AppContext.getContext(), key, new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    if (listener != null)
                        listener.onAdShow();
                }

                @Override
                public void onAdClick() {
                    if (listener != null)
                        listener.onAdClick();
                }

                @Override
                public void onAdClose(float playScale) {
                    if (listener != null)
                        listener.onAdClose();
                }

                @Override
                public void onAdFailed(String message) {
                    if (listener != null)
                        listener.onAdError(-1, message);
                }

                // Request success is ignored; readiness is signalled from onVideoDownloadSuccess,
                // so the caller never receives a video that is still downloading.
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onVideoDownloadSuccess() {
                    if (listener != null) {
                        listener.onEcpm(rewardAds[0].getECPMLevel() + "");
                        listener.onAdLoaded(rewardAds[0]);
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    //视频下载失败
                    if (listener != null)
                        listener.onAdError(-2, "视频下载失败");
                }

                @Override
                public void playCompletion() {
                    if (listener != null)
                        listener.onVideoComplete();
                }

                @Override
                public void onAdSkip(float playScale) {

                }

                @Override
                public void onRewardVerify(boolean rewardVerify) {
                    if (listener != null) {
                        // Only the verification flag comes from the SDK; the other three arguments
                        // are always "", -1 and "".
                        listener.onRewardVerify(rewardVerify, "", -1, "");
                    }
                }
            });
            rewardAds[0].load();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds an AdView at the SDK's Banner size for the key. The view itself is the loaded object
     * that showBanner later attaches. Returns false only if creating the view or setting its
     * listener throws.
     */
    @Override
    public boolean loadBanner(final String key, int refreshInterval, String bannerSize, int width, int height, final AdEventListener listener) {
        final Context context = AppContext.getContext();

        try {
            final AdView adView = new AdView(context, AdSize.Banner, key);
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {
                    // The ready AdView is passed as is; showBanner checks for exactly this type.
                    if (listener != null)
                        listener.onAdLoaded(adView);
                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    if (listener != null)
                        listener.onAdShow();
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {
                    if (listener != null)
                        listener.onAdClick();
                }

                @Override
                public void onAdSwitch() {

                }

                @Override
                public void onAdFailed(String message) {
                    if (listener != null)
                        listener.onAdError(-1, message);
                    // A failed banner is destroyed after the error is reported.
                    adView.destroy();
                }

                @Override
                public void onAdClose(JSONObject jsonObject) {
                    if (listener != null)
                        listener.onAdClose();
                    // On close the view is first detached from the container that showBanner put
                    // it in, so the layout does not keep a destroyed view.
                    AdViewRenderer.removeFromParent(adView);
                    adView.destroy();
                }
            });
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
     * Rejects a null or empty key and otherwise loads an ExpressInterstitialAd. The listener must
     * be non-null here, because its callbacks call it without a check.
     */
    @Override
    public boolean loadInterstitial(final String key, int requestWidth, int requestHeight, final AdEventListener listener) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        try {
            final Context context = AppContext.getContext();
            final ExpressInterstitialAd interstitialAd = new ExpressInterstitialAd(context, key);
            interstitialAd.setLoadListener(new ExpressInterstitialListener() {
                @Override
                public void onAdClick() {
                    listener.onAdClick();
                }

                @Override
                public void onAdClose() {
                    listener.onAdClose();
                }

                @Override
                //广告请求成功
                public void onADLoaded() {

                }

                @Override
                //广告请求失败
                public void onAdFailed(int code, String error) {
                    // Both a request failure and a no-fill pass the SDK's own code and message
                    // straight through.
                    listener.onAdError(code, error);
                }

                @Override
                public void onNoAd(int code, String error) {
                    listener.onAdError(code, error);
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onADExposed() {
                    listener.onAdShow();
                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }

                // Readiness is signalled once the creative is cached, not in onADLoaded. The
                // ExpressInterstitialAd passed on is what showInterstitial expects.
                @Override
                public void onAdCacheSuccess() {
                    listener.onEcpm("" + interstitialAd.getECPMLevel());
                    listener.onAdLoaded(interstitialAd);
                }

                @Override
                public void onAdCacheFailed() {
                    // Cache failure maps to the fixed code -1.
                    listener.onAdError(-1, "cache failed");
                }

                @Override
                public void onADExposureFailed() {
                }

            });
            interstitialAd.load();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Requests feed ads that the app renders itself, and wraps the first response in an AdPayload.
     * A null or empty list produces no callback at all, so the caller hears nothing in that case.
     */
    @Override
    public boolean loadCustomNative(final String key, final int width, final int height, final AdEventListener listener) {
        final Context context = AppContext.getContext();
        try {
            BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, key);
            // Uses the same download-confirm policy value as loadNative.
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(3)
                    .build();
            mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    if (list != null && list.size() > 0) {
                        // The "custom_native" AdPayload is the wrapper that isAdReady and
                        // showCustomNative look for. It carries the listener and an empty extras
                        // Bundle.
                        AdPayload payload = new AdPayload(BaiduAdAdapter.this, "custom_native");
                        // Only element 0 is kept; any further responses in the list are dropped.
                        payload.setData(list.get(0));
                        payload.setListener(listener);
                        payload.setExtras(new Bundle());
                        // With a null listener the payload is still built but never handed out.
                        if (listener != null) {
                            listener.onEcpm(list.get(0).getECPMLevel() + "");
                            listener.onAdLoaded(payload);
                        }
                    }
                }

                @Override
                public void onNativeFail(int code, String message) {
                    // Request failure and no-fill both forward the SDK's code and message
                    // unchanged.
                    if (listener != null)
                        listener.onAdError(code, message);
                }

                @Override
                public void onNoAd(int code, String message) {
                    if (listener != null)
                        listener.onAdError(code, message);
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Requests express ads that the SDK renders. The first response is rendered before the caller
     * is told, so onAdLoaded fires only after rendering succeeds and a render failure arrives as
     * an error. The listener must be non-null, because every callback calls it without a check.
     */
    @Override
    public boolean loadNative(final String key, int requestWidth, int requestHeight, final AdEventListener listener) {
        final Context context = AppContext.getContext();
        try {
            BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, key);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(3)
                    .build();
            mBaiduNativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
                @Override
                public void onNativeLoad(List<ExpressResponse> list) {
                    // Unlike loadCustomNative, an empty or null list is reported as error -1.
                    if (CollectionUtils.isEmpty(list)) {
                        listener.onAdError(-1, "list is empty");
                        return;
                    }

                    final ExpressResponse response = list.get(0);

                    // Picking a dislike reason removes the rendered view from its container and is
                    // reported to the caller as a close.
                    response.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override
                        public void onDislikeWindowShow() {

                        }

                        @Override
                        public void onDislikeItemClick(String reason) {
                            AdViewRenderer.removeFromParent(response.getExpressAdView());
                            listener.onAdClose();
                        }

                        @Override
                        public void onDislikeWindowClose() {

                        }
                    });

                    response.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdUnionClick() {

                        }

                        @Override
                        public void onAdExposed() {
                            listener.onAdShow();
                        }

                        @Override
                        public void onAdRenderFail(View view, String message, int code) {
                            // A render failure reaches the caller as an error, so a response that
                            // fails to render is never offered for display.
                            listener.onAdError(code, message);
                        }

                        @Override
                        public void onAdRenderSuccess(View view, float renderedWidth, float renderedHeight) {
                            listener.onEcpm("" + response.getECPMLevel());
                            // The response, not its view, is passed on; showNative retrieves the
                            // view later with getExpressAdView.
                            listener.onAdLoaded(response);
                        }

                        @Override
                        public void onAdClick() {
                            listener.onAdClick();
                        }
                    });

                    // Starts the rendering whose result arrives in onAdRenderSuccess or
                    // onAdRenderFail above.
                    response.render();
                }

                @Override
                public void onNativeFail(int code, String message) {
                    listener.onAdError(code, message);
                }

                @Override
                public void onNoAd(int code, String message) {
                    listener.onAdError(code, message);
                }

                @Override
                public void onLpClosed() {

                }

                @Override
                public void onVideoDownloadFailed() {

                }

                @Override
                public void onVideoDownloadSuccess() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Follows the same pattern as loadRewardVideo: a null or empty key is rejected, and the caller
     * receives the FullScreenVideoAd only once its video download succeeds.
     */
    @Override
    public boolean loadFullScreenVideo(final String key, final AdEventListener listener, boolean soundOn) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        try {
            final FullScreenVideoAd[] fullScreenAds = new FullScreenVideoAd[1];
            fullScreenAds[0] = new FullScreenVideoAd(AppContext.getContext(), key, new FullScreenVideoAd.FullScreenVideoAdListener() {
                @Override
                public void onAdShow() {
                    if (listener != null)
                        listener.onAdShow();
                }

                @Override
                public void onAdClick() {
                    if (listener != null)
                        listener.onAdClick();
                }

                @Override
                public void onVideoDownloadSuccess() {
                    if (listener != null) {
                        listener.onEcpm(fullScreenAds[0].getECPMLevel() + "");
                        listener.onAdLoaded(fullScreenAds[0]);
                    }
                }

                @Override
                public void onVideoDownloadFailed() {
                    // -2 again marks a video caching failure, apart from the -1 used for request
                    // failures.
                    if (listener != null)
                        listener.onAdError(-2, "视频缓存失败");
                }

                @Override
                public void onAdClose(float playScale) {
                    if (listener != null)
                        listener.onAdClose();
                }

                @Override
                public void playCompletion() {
                    if (listener != null)
                        listener.onVideoComplete();
                }

                @Override
                public void onAdFailed(String message) {
                    if (listener != null)
                        listener.onAdError(-1, message);
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdSkip(float playScale) {

                }
            }, false);
            fullScreenAds[0].load();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Shows only a FullScreenVideoAd from loadFullScreenVideo; a null bean or any other object
     * returns false.
     */
    @Override
    public boolean showFullScreenVideo(AdBean bean, Activity activity, boolean soundOn) {
        if (bean != null && bean.mObjectAd instanceof FullScreenVideoAd) {
            ((FullScreenVideoAd) bean.mObjectAd).show();
            return true;
        }
        return false;
    }

    /**
     * Needs a bean with an ad item and an AdView from loadBanner. The result of
     * AdViewRenderer.addToContainer is returned as is.
     */
    @Override
    public boolean showBanner(AdBean bean, ViewGroup parent) {

        if (bean == null || bean.mObjectAd == null || bean.mIAdItem == null || !(bean.mObjectAd instanceof AdView))
            return false;
        return AdViewRenderer.addToContainer((AdView) bean.mObjectAd, parent, bean);
    }

    /**
     * Replaces the base behaviour of launching NativeInterstitialAdActivity: an
     * ExpressInterstitialAd is shown directly over the given activity, and any other object
     * returns false. The bean must be non-null.
     */
    @Override
    public boolean showInterstitial(AdBean bean, Activity activity) {
        if (bean.mObjectAd instanceof ExpressInterstitialAd) {
            ((ExpressInterstitialAd) bean.mObjectAd).show(activity);
            return true;
        }
        return false;
    }

    /**
     * An AdPayload from loadCustomNative is wrapped in a BaiduNativeAdAdapter built with the
     * container's context and the caller's extras, and that view is added. Any other object goes
     * to the base implementation, which returns false.
     */
    @Override
    public boolean showCustomNative(AdBean bean, ViewGroup parent, Bundle extras) {
        if (bean == null || bean.mObjectAd == null || bean.mIAdItem == null)
            return false;
        if (bean.mObjectAd instanceof AdPayload) {
            Context context = parent.getContext();
            BaiduNativeAdAdapter adapter = new BaiduNativeAdAdapter(context, (AdPayload) bean.mObjectAd, extras);
            return AdViewRenderer.addToContainer(adapter, parent, bean);
        }
        return super.showCustomNative(bean, parent, extras);
    }

    @Override
    public boolean showNative(AdBean bean, ViewGroup parent) {
        if (bean == null || bean.mIAdItem == null || parent == null || !(bean.mObjectAd instanceof ExpressResponse))
            return false;
        ExpressResponse response = (ExpressResponse) bean.mObjectAd;
        // The response is bound to the container's context as an Activity for its interactions, so
        // the container must sit in an Activity context.
        response.bindInteractionActivity((Activity) parent.getContext());
        // The view rendered during loadNative is what gets attached; the result of addToContainer
        // is returned.
        return AdViewRenderer.addToContainer(response.getExpressAdView(), parent, bean);
    }


    /**
     * Shows a RewardVideoAd from loadRewardVideo; any other object returns false. The bean must be
     * non-null.
     */
    @Override
    public boolean showRewardVideo(AdBean bean, Activity activity, boolean soundOn) {
        if (bean.mObjectAd instanceof RewardVideoAd) {
            RewardVideoAd rewardVideoAd = (RewardVideoAd) bean.mObjectAd;
            rewardVideoAd.show();
            return true;
        }

        return false;
    }


    /**
     * The splash is drawn inside the given container, not in an Activity. Any other object returns
     * false.
     */
    @Override
    public boolean showSplash(AdBean bean, ViewGroup parent) {
        if (bean.mObjectAd instanceof SplashAd) {
            SplashAd splashAd = (SplashAd) bean.mObjectAd;
            splashAd.show(parent);
            return true;
        }

        return false;
    }

    /**
     * Destroys only AdView, SplashAd, InterstitialAd and ExpressInterstitialAd and returns true
     * for them. Reward, full-screen and native objects return false without any SDK call.
     */
    @Override
    public boolean destroyAd(AdBean bean) {
        if (bean.mObjectAd instanceof AdView) {
            ((AdView) bean.mObjectAd).destroy();
            return true;
        } else if (bean.mObjectAd instanceof SplashAd) {
            ((SplashAd) bean.mObjectAd).destroy();
            return true;
        } else if (bean.mObjectAd instanceof InterstitialAd) {
            ((InterstitialAd) bean.mObjectAd).destroy();
            return true;
        } else if (bean.mObjectAd instanceof ExpressInterstitialAd) {
            ((ExpressInterstitialAd) bean.mObjectAd).destroy();
            return true;
        }
        return false;
    }

    @Override
    public String getPlatformName() {
        return "baidu_ad";
    }

}
