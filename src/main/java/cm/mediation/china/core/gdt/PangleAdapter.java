/*
 * Connects the Pangle ad SDK to the mediation layer's BaseAdAdapter contract in two phases. Each
 * load method builds an AdSlot, gets a TTAdNative from AdSdkHolder's manager and turns the SDK's
 * callbacks into AdEventListener calls. It returns true once the request is issued, and false for
 * an empty code or an exception thrown while issuing it. What reaches onAdLoaded differs by
 * format: a CSJSplashAd, a View, a holder, a payload or the SDK ad itself. The matching show
 * method picks its path by testing adBean.mObjectAd against that type. Cached screen sizes and one
 * main-thread Handler are shared by all requests.
 */
package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cm.lib.utils.DeviceUtils;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.ScreenUtil;
import cm.mediation.china.AppContext;
import cm.mediation.china.activity.TTNativeVerticalVideoActivity;
import cm.mediation.china.adapter.TtNativeFeedView;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.TtExpressAdHolder;
import cm.mediation.china.bean.TtRewardAdHolder;
import cm.mediation.china.callback.AdCallback;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.holder.AdViewHolder;
import cm.mediation.china.holder.TtNativeBannerHolder;
import cm.mediation.china.util.AdEventReporter;
import cm.mediation.china.util.AdSdkHolder;
import cm.mediation.china.util.AdViewRenderer;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the application context and screen sizes computed once in the constructor. Every AdSlot
 * built later uses the sizes seen at construction time, so a rotation or resize afterwards is not
 * picked up.
 */
public class PangleAdapter extends BaseAdAdapter {
    /**
     * The application context from AppContext, used for SDK requests and size lookups instead of
     * any caller's Activity.
     */
    private Context context;
    /**
     * Screen size in pixels, passed to setImageAcceptedSize, which takes pixels.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Screen size converted with ScreenUtil.px2dp, for setExpressViewAcceptedSize, which the SDK
     * reads in dp.
     */
    private int expressWidth;
    private int expressHeight;

    /**
     * A main-thread handler shared by every request, for the splash close delay and the
     * five-second render timeouts. removeCallbacks only drops posts of the exact Runnable it is
     * given, so each request's timeout is cancelled independently of the others.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * Sizes are read immediately, so AppContext.getContext() is used as soon as the adapter is
     * constructed.
     */
    public PangleAdapter() {
        initSizes();
    }

    /**
     * Runs once per instance; all later requests read these cached values rather than querying the
     * screen again.
     */
    private void initSizes() {
        context = AppContext.getContext();
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        expressWidth = ScreenUtil.px2dp(context, screenWidth);
        expressHeight = ScreenUtil.px2dp(context, screenHeight);
    }

    @Override
    public void setPersonalAdsEnabled(boolean enable) {
        // Replaces the SDK's custom data with a single personal_ads_type entry: "1" when enabled,
        // "0" otherwise.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(buildPersonalAdsData(enable ? "1" : "0"))
                .build());
    }

    /**
     * Builds a one-element JSON array of the form [{"name":"personal_ads_type","value":"1"}] for
     * TTAdConfig data. If JSONObject.put throws, the stack trace is printed and an empty string is
     * passed to the SDK instead.
     */
    private String buildPersonalAdsData(String personalType) {
        try {
            JSONArray array = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("name", "personal_ads_type");
            item.put("value", personalType);
            array.put(item);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean loadSplash(String adCode, AdEventListener listener) {
        // A null or empty code is rejected before any SDK call, and no listener callback is made
        // in that case.
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            // The image size is the screen width by ScreenUtil.getContentHeight in pixels. The
            // express size uses the cached dp width and that same height converted to dp, whereas
            // loadCustomSplash uses the full screen height.
            int adWidth = screenWidth;
            int adHeight = ScreenUtil.getContentHeight(context);
            // The trailing 5000 passed to loadSplashAd is the SDK's load timeout in milliseconds.
            AdSdkHolder.getAdManager().createAdNative(context)
                    .loadSplashAd(new AdSlot.Builder()
                            .setCodeId(adCode)
                            .setSupportDeepLink(true)
                            .setExpressViewAcceptedSize(expressWidth, ScreenUtil.px2dp(context, adHeight))
                            .setImageAcceptedSize(adWidth, adHeight)
                            .setAdLoadType(TTAdLoadType.PRELOAD)
                            .build(), new TTAdNative.CSJSplashAdListener() {
                        // onAdLoaded fires only after render success, with the CSJSplashAd itself,
                        // which showSplash later unwraps. onSplashLoadSuccess is empty, so an ad
                        // that loads but never renders is never reported as loaded.
                        @Override
                        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                            if (csjSplashAd == null) {
                                return;
                            }
                            if (listener != null) {
                                listener.onAdLoaded(csjSplashAd);
                            }
                            // A new listener is attached per rendered ad, and its closeTask
                            // belongs to that listener instance. removeCallbacks in
                            // onSplashAdClick therefore only affects this ad's pending close.
                            csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                                // Closes the ad shortly after a click
                                private final Runnable closeTask = () -> notifyClosed(listener);

                                private void notifyClosed(AdEventListener adEventListener) {
                                    if (adEventListener != null) {
                                        adEventListener.onAdClose();
                                    }
                                }
                                @Override
                                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }
                                }

                                @Override
                                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                    if (listener != null) {
                                        listener.onAdClick();
                                    }
                                    // Cancelling before posting keeps at most one pending close.
                                    // With clicks at 0 ms and 600 ms, the first post is removed
                                    // and onAdClose is sent at about 1600 ms.
                                    mainHandler.removeCallbacks(closeTask);
                                    mainHandler.postDelayed(closeTask, 1000);
                                }

                                // Forwarded whatever the closeType value is.
                                @Override
                                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                    if (listener != null) {
                                        listener.onAdClose();
                                    }
                                }
                            });
                        }

                        // Render failures and load failures both become onAdError with the SDK's
                        // own code and message.
                        @Override
                        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                            if (listener != null) {
                                listener.onAdError(csjAdError.getCode(), csjAdError.getMsg());
                            }
                        }

                        @Override
                        public void onSplashLoadSuccess() {
                        }

                        @Override
                        public void onSplashLoadFail(CSJAdError csjAdError) {
                            if (listener != null) {
                                listener.onAdError(csjAdError.getCode(), csjAdError.getMsg());
                            }
                        }
                    }, 5000);
        } catch (Exception e) {
            // Only exceptions thrown while building and sending the request land here. Errors
            // reported later arrive through the listener after this method has already returned
            // true.
            return false;
        }
        return true;
    }

    /**
     * Same flow as loadSplash, but sized to the full screen from the cached express and pixel
     * sizes. It reports the splash View rather than the ad object, and showCustomSplash expects
     * that View.
     */
    @Override
    public boolean loadCustomSplash(String adCode, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            int adWidth = screenWidth;
            int adHeight = screenHeight;
            AdSdkHolder.getAdManager().createAdNative(context)
                    .loadSplashAd(new AdSlot.Builder()
                            .setCodeId(adCode)
                            .setSupportDeepLink(true)
                            .setExpressViewAcceptedSize(expressWidth, expressHeight)
                            .setImageAcceptedSize(adWidth, adHeight)
                            .setAdLoadType(TTAdLoadType.PRELOAD)
                            .build(), new TTAdNative.CSJSplashAdListener() {
                        @Override
                        public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                            if (csjSplashAd == null) {
                                return;
                            }
                            // A render success without a view ends silently: no onAdLoaded or
                            // onAdError reaches the listener, and no interaction listener is
                            // attached.
                            View splashView = csjSplashAd.getSplashView();
                            if (splashView == null) {
                                return;
                            }
                            if (listener != null) {
                                listener.onAdLoaded(splashView);
                            }
                            csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                                @Override
                                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }
                                }

                                // Unlike loadSplash, a click here schedules no automatic close.
                                @Override
                                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                                    if (listener != null) {
                                        listener.onAdClick();
                                    }
                                }

                                @Override
                                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                    if (listener != null) {
                                        listener.onAdClose();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                            if (listener != null) {
                                listener.onAdError(csjAdError.getCode(), csjAdError.getMsg());
                            }
                        }

                        @Override
                        public void onSplashLoadSuccess() {
                        }

                        @Override
                        public void onSplashLoadFail(CSJAdError csjAdError) {
                            if (listener != null) {
                                listener.onAdError(csjAdError.getCode(), csjAdError.getMsg());
                            }
                        }
                    }, 5000);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadRewardVideo(String adCode, AdEventListener listener, boolean soundOn) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(context);
            // A fresh transaction id per request ties the media extra sent to the SDK to the later
            // onRewardVerify callback, which passes this same transId to the listener.
            String transId = UUID.randomUUID().toString();
            // The media extra is a JSON string holding cm_trans_id (the UUID) and cm_ad_id (the ad
            // code). It is set on the slot together with the device id as user id.
            JSONObject extra = new JSONObject();
            JsonUtils.put(extra, "cm_trans_id", transId);
            JsonUtils.put(extra, "cm_ad_id", adCode);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressWidth, this.expressHeight)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setUserID(DeviceUtils.getDeviceId(context))
                    .setMediaExtra(extra.toString())
                    .setIsAutoPlay(true)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setOrientation(1)
                    .build();
            // SDK load errors go straight to onAdError; no timeout is armed for reward videos.
            netAd.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    // A null ad ends silently, with no error sent to the listener.
                    if (rewardVideoAd == null) {
                        return;
                    }
                    // The interaction listener is not attached here. It travels inside
                    // TtRewardAdHolder and is attached in showRewardVideo just before the ad is
                    // shown.
                    TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }

                        // Video errors, skips and onRewardArrived are not forwarded; the reward
                        // outcome reaches the listener only through onRewardVerify.
                        @Override
                        public void onVideoError() {
                        }

                        // A failed verification is also reported to AdEventReporter under the
                        // platform name tt with the SDK's code. The listener is told in both cases
                        // and receives the transId captured for this request.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            if (!rewardVerify) {
                                AdEventReporter.getInstance().report("tt", code);
                            }
                            if (listener != null) {
                                listener.onRewardVerify(rewardVerify, transId, code, msg);
                            }
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    };
                    // The listener receives the ad and its interaction listener together, so
                    // showRewardVideo can wire them up right before showing.
                    if (listener != null) {
                        listener.onAdLoaded(new TtRewardAdHolder(rewardVideoAd, rewardListener));
                    }
                }

                // Both caching callbacks are empty, so onAdLoaded fires on load rather than when
                // the video is cached, unlike loadInterstitial.
                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {

                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadFullScreenVideo(String adCode, AdEventListener listener, boolean soundOn) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(context);
            // A fixed 500 by 500 express size is requested whatever the screen size, and no image
            // size is set.
            int width = 500;
            int height = 500;
            netAd.loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(width, height)
                    .setIsAutoPlay(true)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setOrientation(1)
                    .build(), new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    if (ad == null) {
                        return;
                    }
                    // The interaction listener is attached before onAdLoaded. A listener that
                    // shows the ad at once therefore still gets show, click, close and completion
                    // events.
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }

                        // Skips are not forwarded to the listener.
                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadDrawAd(String adCode, int expectWidth, int expectHeight, AdEventListener listener) {
        try {
            if (TextUtils.isEmpty(adCode)) {
                return false;
            }
            // The express size comes from the caller instead of the cached screen size, and only
            // one ad is requested.
            AdSdkHolder.getAdManager().createAdNative(context)
                    .loadExpressDrawFeedAd(new AdSlot.Builder()
                            .setCodeId(adCode)
                            .setSupportDeepLink(true)
                            .setExpressViewAcceptedSize(expectWidth, expectHeight)
                            .setAdCount(1)
                            .setAdLoadType(TTAdLoadType.PRELOAD)
                            .build(), new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            if (listener != null) {
                                listener.onAdError(code, message);
                            }
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // An empty or null list ends the request with an error.
                            if (ads == null || ads.size() == 0) {
                                if (listener != null) {
                                    listener.onAdError(-1, "list is empty");
                                }
                                return;
                            }
                            // Only the first ad is used. On render success the listener gets the
                            // rendered View, which showDrawAd adds to a container.
                            TTNativeExpressAd ttDrawFeedAd = ads.get(0);
                            ttDrawFeedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    if (listener != null) {
                                        listener.onAdClick();
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String message, int code) {
                                    if (listener != null) {
                                        listener.onAdError(code, message);
                                    }
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    if (listener != null) {
                                        listener.onAdLoaded(view);
                                    }
                                }
                            });
                            // render() starts the rendering whose outcome arrives through
                            // onRenderSuccess or onRenderFail; until it runs, neither callback can
                            // fire.
                            ttDrawFeedAd.render();
                        }
                    });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadNativeVerticalVideo(String adCode, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            AdSdkHolder.getAdManager().createAdNative(context)
                    .loadExpressDrawFeedAd(new AdSlot.Builder()
                            .setCodeId(adCode)
                            .setSupportDeepLink(true)
                            .setExpressViewAcceptedSize(expressWidth, expressHeight)
                            .setImageAcceptedSize(screenWidth, screenHeight)
                            .setAdCount(1)
                            .setAdLoadType(TTAdLoadType.PRELOAD)
                            .build(), new TTAdNative.NativeExpressAdListener() {

                        // One timeout Runnable per request. Its onTimeout calls this anonymous
                        // listener's own onError, so a timeout reaches the caller like any other
                        // load error, with code -1.
                        private final Runnable timeoutTask = () -> onTimeout();

                        private void onTimeout() {
                            this.onError(-1, "timer out");
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (listener != null) {
                                listener.onAdError(code, message);
                            }
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // Unlike loadDrawAd, an empty or null result ends without any callback
                            // and without arming the timeout.
                            if (ads == null || ads.isEmpty()) {
                                return;
                            }
                            TTNativeExpressAd drawAd = ads.get(0);
                            drawAd.setCanInterruptVideoPlay(true);
                            // The timeout is armed before render(). A render that reports neither
                            // success nor failure within 5000 ms still reaches the listener as
                            // onAdError(-1, "timer out").
                            mainHandler.postDelayed(this.timeoutTask, 5000);
                            // AdCallback is used here instead of the plain SDK interface. It adds
                            // onAdDismissed, which is mapped to onAdClose below.
                            drawAd.setExpressInteractionListener(new AdCallback() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    if (listener != null) {
                                        listener.onAdClick();
                                    }
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    if (listener != null) {
                                        listener.onAdShow();
                                    }
                                }

                                @Override
                                public void onRenderFail(View view, String message, int code) {
                                    // Both render outcomes cancel the pending timeout first, so a
                                    // result that arrives within 5000 ms is not followed by the
                                    // timer error.
                                    mainHandler.removeCallbacks(timeoutTask);
                                    if (listener != null) {
                                        listener.onAdError(code, message);
                                    }
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    mainHandler.removeCallbacks(timeoutTask);
                                    if (listener != null) {
                                        // The holder keeps this callback, which the vertical video
                                        // screen closes the ad through.
                                        TtExpressAdHolder holder = new TtExpressAdHolder();
                                        holder.expressAd = drawAd;
                                        holder.callback = this;
                                        listener.onAdLoaded(holder);
                                    }
                                }

                                @Override
                                public void onAdDismissed() {
                                    if (listener != null) {
                                        listener.onAdClose();
                                    }
                                }
                            });
                            drawAd.render();
                        }
                    });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadNativeBanner(String adCode, int refreshInterval, boolean isRefresh, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(context);
            // Width is read from the screen in pixels. The image size is a width-by-width square
            // in pixels, and the express size is that width in dp by a fixed 50 dp.
            int width = ScreenUtil.getScreenWidth(context);
            int height = 50;
            netAd.loadFeedAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, width)
                    .setExpressViewAcceptedSize(ScreenUtil.px2dp(context, width), height)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build(), new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                    // Each returned TTFeedAd becomes its own AdPayload tagged native_banner, so a
                    // list of two ads produces two onAdLoaded calls. A null list produces no
                    // callback at all.
                    if (ttFeedAds != null) {
                        for (TTFeedAd adData : ttFeedAds) {
                            AdPayload payload = new AdPayload(PangleAdapter.this, "native_banner");
                            payload.setData(adData);
                            payload.setListener(listener);
                            // The refresh interval travels in the payload's extras under the key
                            // refreshInterval.
                            Bundle extras = new Bundle();
                            extras.putInt("refreshInterval", refreshInterval);
                            payload.setExtras(extras);
                            if (listener != null) {
                                listener.onAdLoaded(payload);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSdkReady() {
        // Readiness comes entirely from AdSdkHolder's initialization flag, not from any state in
        // this adapter.
        return AdSdkHolder.isInitialized();
    }

    @Override
    public AdViewHolder createViewHolder(Context context, Bundle arguments, AdPayload adPayload) {
        // Only payloads whose data is a TTFeedAd and whose type is native_banner get a
        // TtNativeBannerHolder; every other payload returns null. custom_native payloads from
        // loadCustomNative are drawn through showCustomNative instead.
        String adType = adPayload.getAdType();
        Object data = adPayload.getData();
        if (data instanceof TTFeedAd && adType != null) {
            switch (adType) {
                case "native_banner": {
                    return new TtNativeBannerHolder(context, arguments, adPayload);
                }
            }
        }
        return null;
    }

    @Override
    public boolean loadBanner(String adCode, int interval, String size, int width, int height, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            // Uses AppContext directly rather than the cached context field. The image height
            // depends on the size name through getHeightForSize, with a fixed width of 640 pixels.
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(AppContext.getContext());
            netAd.loadBannerExpressAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, getHeightForSize(size))
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build(), new TTAdNative.NativeExpressAdListener() {

                // Same timeout pattern as the vertical video load: onTimeout calls this listener's
                // onError with -1.
                private final Runnable timeoutTask = () -> onTimeout();

                private void onTimeout() {
                    this.onError(-1, "timer out");
                }

                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) {
                        if (listener != null) {
                            listener.onAdError(-1, "list is empty");
                        }
                        return;
                    }
                    TTNativeExpressAd bannerAd = ads.get(0);
                    // The interval is in seconds and is only applied between 30 and 120 inclusive.
                    // For example, 45 becomes setSlideIntervalTime(45000), while 20 or 0 leaves
                    // the SDK's own carousel setting untouched.
                    if (interval >= 30 && interval <= 120) {
                        bannerAd.setSlideIntervalTime(interval * 1000);
                    }
                    // Armed before render(); the timeout and both render callbacks all report
                    // through the same listener.
                    mainHandler.postDelayed(this.timeoutTask, 5000);
                    bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                            mainHandler.removeCallbacks(timeoutTask);
                            if (listener != null) {
                                listener.onAdError(code, message);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The listener receives the TTNativeExpressAd, not its View;
                            // showBanner takes the view from it with getExpressAdView.
                            mainHandler.removeCallbacks(timeoutTask);
                            if (listener != null) {
                                listener.onAdLoaded(bannerAd);
                            }
                        }
                    });
                    bannerAd.render();
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Matching is exact and case-sensitive. "middle" gives 260 and "large" gives 400, while null,
     * empty, "small", "Large" or any other text gives 150.
     */
    private int getHeightForSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return 150;
        }
        switch (size) {
            case "small":
                return 150;
            case "middle":
                return 260;
            case "large":
                return 400;
            default:
                return 150;
        }
    }

    @Override
    public boolean loadNative(String adCode, int width, int height, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(AppContext.getContext());
            // The image size is fixed at 640 by 320 pixels, and the express size is the caller's
            // width and height.
            netAd.loadNativeExpressAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build(), new TTAdNative.NativeExpressAdListener() {

                private final Runnable timeoutTask = () -> onTimeout();

                // Timeouts here report code -99, rather than the -1 used by loadBanner and
                // loadNativeVerticalVideo.
                private void onTimeout() {
                    this.onError(-99, "timer out");
                }

                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null list, or a null first ad, ends without any callback and
                    // without arming the timeout.
                    if (ads == null || ads.isEmpty()) {
                        return;
                    }
                    TTNativeExpressAd expressAd = ads.get(0);
                    if (expressAd == null) {
                        return;
                    }
                    // Every ad in the list posts the same timeoutTask and gets its own interaction
                    // listener. removeCallbacks drops every pending post of that Runnable, so the
                    // first render result from any ad cancels the timeout for all of them.
                    for (TTNativeExpressAd ad : ads) {
                        mainHandler.postDelayed(this.timeoutTask, 5000);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                if (listener != null) {
                                    listener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                            }

                            @Override
                            public void onRenderFail(View view, String message, int code) {
                                mainHandler.removeCallbacks(timeoutTask);
                                if (listener != null) {
                                    listener.onAdError(code, message);
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // The ad object, not its view, goes to onAdLoaded; showNative and
                                // destroyAd both accept that type.
                                mainHandler.removeCallbacks(timeoutTask);
                                if (listener != null) {
                                    listener.onAdLoaded(ad);
                                }
                            }
                        });
                        ad.render();
                    }
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadInterstitial(String adCode, int expectWidth, int expectHeight, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(AppContext.getContext());
            // Interstitials are loaded through the full-screen video API, so they reach
            // showInterstitial as TTFullScreenVideoAd.
            netAd.loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expectWidth, expectHeight)
                    .setImageAcceptedSize(640, 320)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build(), new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                // Load success is ignored. The ad is wired up and reported only in the cached
                // callback, so onAdLoaded waits until the video has been cached.
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    // Unlike loadFullScreenVideo, the interaction listener is attached only once
                    // caching has finished, still ahead of onAdLoaded.
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (listener != null) {
                                listener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (listener != null) {
                                listener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadCustomNative(String adCode, int expectWidth, int expectHeight, AdEventListener listener) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            TTAdNative netAd = AdSdkHolder.getAdManager().createAdNative(context);
            // Sizing matches loadNativeBanner, except that the image size is a fixed 640 by 320
            // pixels instead of a screen-width square.
            int width = ScreenUtil.getScreenWidth(context);
            int height = 50;
            netAd.loadFeedAd(new AdSlot.Builder()
                    .setCodeId(adCode)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setExpressViewAcceptedSize(ScreenUtil.px2dp(context, width), height)
                    .setAdCount(1)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .build(), new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
                    if (ttFeedAds != null) {
                        for (TTFeedAd adData : ttFeedAds) {
                            // Payloads are tagged custom_native with empty extras.
                            // createViewHolder returns null for this tag, and showCustomNative
                            // renders them through TtNativeFeedView.
                            AdPayload payload = new AdPayload(PangleAdapter.this, "custom_native");
                            payload.setData(adData);
                            payload.setListener(listener);
                            payload.setExtras(new Bundle());
                            if (listener != null) {
                                listener.onAdLoaded(payload);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean showCustomNative(AdBean adBean, ViewGroup container, Bundle arguments) {
        // mIAdItem is not read in this method, but it must still be non-null for the ad to be
        // shown.
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null) {
            return false;
        }
        if (adBean.mObjectAd instanceof AdPayload) {
            // The feed view is built with the container's context, so the container must be
            // non-null. Results that are not an AdPayload fall back to the superclass's handling.
            Context context = container.getContext();
            AdPayload adPayload = (AdPayload) adBean.mObjectAd;
            TtNativeFeedView nativeFeedView = new TtNativeFeedView(context, adPayload, arguments);
            return AdViewRenderer.addToContainer(nativeFeedView, container, adBean);
        }
        return super.showCustomNative(adBean, container, arguments);
    }

    @Override
    public boolean showBanner(AdBean adBean, ViewGroup container) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null) {
            return false;
        }
        if (adBean.mObjectAd instanceof TTNativeExpressAd) {
            TTNativeExpressAd bannerAd = (TTNativeExpressAd) adBean.mObjectAd;
            // The dislike callback needs an Activity, so it is registered only when the
            // container's context is one. Otherwise the banner is still added, just without
            // dislike handling.
            if (container != null && container.getContext() instanceof Activity) {
                Activity activity = (Activity) container.getContext();
                bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike reason removes the view, destroys the ad and reports
                        // a close through the AdBean's platform listener.
                        AdViewRenderer.removeFromParent(bannerAd.getExpressAdView());
                        bannerAd.destroy();
                        if (adBean.mIAdPlatformMgrListener != null) {
                            adBean.mIAdPlatformMgrListener.onAdClose();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
            // The view is added whether or not the dislike callback was registered.
            View bannerView = bannerAd.getExpressAdView();
            return AdViewRenderer.addToContainer(bannerView, container, adBean);
        } else {
            return false;
        }
    }

    @Override
    public boolean showNative(AdBean adBean, ViewGroup container) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null) {
            return false;
        }
        if (adBean.mObjectAd instanceof TTNativeExpressAd) {
            TTNativeExpressAd expressAd = (TTNativeExpressAd) adBean.mObjectAd;
            // The container must be non-null and its context must be an Activity. The cast has no
            // guard, unlike showBanner.
            Activity activity = (Activity) container.getContext();
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Removes the view and reports the close but, unlike showBanner, does not
                    // destroy the ad; destroyAd can release it afterwards.
                    AdViewRenderer.removeFromParent(expressAd.getExpressAdView());
                    if (adBean.mIAdPlatformMgrListener != null) {
                        adBean.mIAdPlatformMgrListener.onAdClose();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
            View expressView = expressAd.getExpressAdView();
            return AdViewRenderer.addToContainer(expressView, container, adBean);
        } else {
            return false;
        }
    }

    @Override
    public boolean showInterstitial(AdBean adBean, Activity activity) {
        // Accepts any TTFullScreenVideoAd, so results from loadInterstitial and
        // loadFullScreenVideo work with both this method and showFullScreenVideo. Their
        // interaction listeners were already attached during load.
        if (adBean != null && adBean.mObjectAd != null && adBean.mObjectAd instanceof TTFullScreenVideoAd) {
            TTFullScreenVideoAd interstitialAd = (TTFullScreenVideoAd) adBean.mObjectAd;
            interstitialAd.showFullScreenVideoAd(activity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean showFullScreenVideo(AdBean adBean, Activity activity, boolean soundOn) {
        // A null mObjectAd fails the instanceof test, so no separate null check is needed.
        if (adBean != null && (adBean.mObjectAd instanceof TTFullScreenVideoAd)) {
            TTFullScreenVideoAd netAd = (TTFullScreenVideoAd) adBean.mObjectAd;
            netAd.showFullScreenVideoAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean showRewardVideo(AdBean adBean, Activity activity, boolean soundOn) {
        if (adBean != null && (adBean.mObjectAd instanceof TtRewardAdHolder)) {
            TtRewardAdHolder rewardAd = (TtRewardAdHolder) adBean.mObjectAd;
            // The listener built in loadRewardVideo is attached first, so events from the ad being
            // shown reach the caller's AdEventListener.
            rewardAd.rewardAd.setRewardAdInteractionListener(rewardAd.rewardListener);
            rewardAd.rewardAd.showRewardVideoAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean openNativeVerticalVideo(AdBean adBean, Activity activity) {
        if (adBean == null || adBean.mObjectAd == null) {
            return false;
        }
        // The AdBean reaches TTNativeVerticalVideoActivity through a static field, so it must be
        // set before start, and a later call overwrites it. mObjectAd's type is not checked here.
        // Without an Activity, the application context is used to start the screen.
        TTNativeVerticalVideoActivity.sAdBean = adBean;
        TTNativeVerticalVideoActivity.start(activity != null ? activity : AppContext.getContext());
        return true;
    }

    @Override
    public boolean showNativeVerticalVideo(AdBean adBean, ViewGroup container) {
        if (adBean == null || !(adBean.mObjectAd instanceof TtExpressAdHolder)) {
            return false;
        }
        // Embeds the express view from the TtExpressAdHolder built in loadNativeVerticalVideo,
        // instead of opening the full-screen activity.
        TTNativeExpressAd expressAd = ((TtExpressAdHolder) adBean.mObjectAd).expressAd;
        View expressView = expressAd.getExpressAdView();
        return AdViewRenderer.addToContainer(expressView, container, adBean);
    }

    @Override
    public boolean showCustomSplash(AdBean adBean, ViewGroup container) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null) {
            return false;
        }
        // Expects the View reported by loadCustomSplash, but any View passes this check.
        if (adBean.mObjectAd instanceof View) {
            View splashView = (View) adBean.mObjectAd;
            return AdViewRenderer.addToContainer(splashView, container, adBean);
        } else {
            return false;
        }
    }

    @Override
    public boolean showDrawAd(AdBean adBean, ViewGroup container) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null) {
            return false;
        }
        // Same check as showCustomSplash: any View held in mObjectAd is added to the container.
        if (adBean.mObjectAd instanceof View) {
            View drawAdView = (View) adBean.mObjectAd;
            return AdViewRenderer.addToContainer(drawAdView, container, adBean);
        } else {
            return false;
        }
    }

    @Override
    public boolean showSplash(AdBean adBean, ViewGroup container) {
        // Expects the CSJSplashAd reported by loadSplash and adds its splash view. Unlike
        // showCustomSplash, mIAdItem is not required here.
        if (adBean == null || !(adBean.mObjectAd instanceof CSJSplashAd)) {
            return false;
        }
        CSJSplashAd splashAd = (CSJSplashAd) adBean.mObjectAd;
        View splashView = splashAd.getSplashView();
        return AdViewRenderer.addToContainer(splashView, container, adBean);
    }

    @Override
    public boolean destroyAd(AdBean adBean) {
        if (adBean == null || adBean.mObjectAd == null) {
            return false;
        }
        // Only express ads are destroyed: the TTNativeExpressAd from loadBanner or loadNative, or
        // the one inside a TtExpressAdHolder. Splash, feed, full-screen and reward objects are
        // left alone, and the method still returns true for them.
        if (adBean.mObjectAd instanceof TTNativeExpressAd) {
            TTNativeExpressAd expressAd = (TTNativeExpressAd) adBean.mObjectAd;
            expressAd.destroy();
        } else if (adBean.mObjectAd instanceof TtExpressAdHolder) {
            TtExpressAdHolder expressAdHolder = (TtExpressAdHolder) adBean.mObjectAd;
            expressAdHolder.expressAd.destroy();
        }
        return true;
    }

    @Override
    public String getPlatformName() {
        // The same tt tag that loadRewardVideo passes to AdEventReporter when a reward fails
        // verification.
        return "tt";
    }
}
