/*
 * Connects the mediation layer's AdEventListener and AdBean contract to the Kuaishou SDK's
 * KsLoadManager, one load method and one show method per ad format. Each loader turns the string
 * id into a numeric KsScene and sends the request. On success it takes the first ad of the result
 * and attaches an SDK interaction listener that forwards click, show and close events. It then
 * reports the eCPM and calls onAdLoaded with either the raw SDK ad or a wrapper (AdPayload,
 * AdRecord, KsFeedAdHolder) that also carries listener or id data. The class keeps no fields; all
 * state between load and show travels in that wrapper. Each show method expects it back in
 * AdBean.mObjectAd and checks or casts it to the type its loader produced before rendering into a
 * container or starting a full-screen show.
 */
package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cm.lib.utils.DeviceUtils;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.ScreenUtil;
import cm.mediation.china.AppContext;
import cm.mediation.china.activity.TTNativeVerticalVideoActivity;
import cm.mediation.china.adapter.KsNativeView;
import cm.mediation.china.listener.FeedAdInteractionListener;
import cm.mediation.china.listener.NativeAdInteractionListener;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.AdRecord;
import cm.mediation.china.bean.KsFeedAdHolder;
import cm.mediation.china.bean.KsNativeAdHolder;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.utils.KsInitHelper;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.holder.BannerAdView;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adapter registered under the platform name "ks". A true result from a load method only means the
 * request was handed to KsAdSDK without a synchronous exception. The ad itself, or an error,
 * arrives later through the AdEventListener callbacks. A false result from a show method means the
 * AdBean did not hold the expected object or could not be placed.
 */
public class KuaishouAdapter extends BaseAdAdapter {
    /**
     * Converts a placement id string to the long that KsScene.Builder needs. Any parse failure
     * yields 0 instead of an exception, so "12345" gives 12345L while "abc", "" or null all give
     * 0. The request is then made with scene id 0.
     */
    public long parseLongOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * KsAdSDK's personal recommendation setting, the one setPersonalAdsEnabled below writes.
     */
    @Override
    public boolean isPersonalRecommendEnabled() {
        return KsInitHelper.isPersonalRecommendEnabled();
    }

    @Override
    public void setPersonalAdsEnabled(boolean enable) {
        // enable is passed through unchanged, with no inversion.
        KsAdSDK.setPersonalRecommend(enable);
    }

    /**
     * Only this loader and loadInterstitial reject an empty id before calling the SDK. The other
     * loaders send an empty id on as scene 0.
     */
    @Override
    public boolean loadSplash(String id, final AdEventListener adEventListener) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // The id goes through parseLongOrZero, so a non-numeric id is not rejected here and is
            // requested as scene 0.
            KsAdSDK.getLoadManager().loadSplashScreenAd(new KsScene.Builder(parseLongOrZero(id)).build(), new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    // With no listener the loaded splash ad is dropped, because nothing else keeps
                    // a reference to it.
                    if (adEventListener != null) {
                        // The listener travels inside the payload because showSplash has no
                        // other way to get it when it builds the view.
                        AdPayload adPayload = new AdPayload(KuaishouAdapter.this, "splash");
                        adPayload.setData(ksSplashScreenAd);
                        adPayload.setListener(adEventListener);
                        // Gives the payload a non-null, empty extras bundle.
                        adPayload.setExtras(new Bundle());
                        // The eCPM is reported before onAdLoaded in every loader, so the listener
                        // already has the price when the ad arrives. "" + value turns the number
                        // into its decimal text, for example 1500 becomes "1500".
                        adEventListener.onEcpm("" + ksSplashScreenAd.getECPM());
                        adEventListener.onAdLoaded(adPayload);
                    }
                }

                // The count of returned ads is ignored. Only onError and onSplashScreenAdLoad
                // reach the listener.
                @Override
                public void onRequestResult(int adNumber) {}
            });
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * soundOn is not applied at load time. The matching show call gets its own soundOn and builds
     * the play config from it.
     */
    @Override
    public boolean loadRewardVideo(String id, final AdEventListener adEventListener, boolean soundOn) {
        try {
            // A fresh key is made for each load. It is captured by the onRewardVerify callback
            // below, so a reward verification refers back to the load that produced it.
            String transId = createUniqueKey();
            JSONObject extraData = new JSONObject();
            // The JSON carries the transaction key and the raw id string. It travels as text in
            // the reward callback data, not as an object.
            JsonUtils.put(extraData, "cm_trans_id", transId);
            JsonUtils.put(extraData, "cm_ad_id", id);
            // Extra data handed back with the reward callback
            Map<String, String> map = new HashMap<>();
            // The device id is passed as the third-party user id for the reward callback.
            map.put("thirdUserId", DeviceUtils.getDeviceId(AppContext.getContext()));
            map.put("extraData", extraData.toString());
            // The map is attached to the scene, so the SDK receives the user id and extra data
            // with the request itself.
            KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(parseLongOrZero(id)).rewardCallbackExtraData(map).build(), new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // Only the first ad is used. A null or empty list reports an error, as in
                    // the other loaders that check the list this way.
                    if (list != null && !list.isEmpty()) {
                        final KsRewardVideoAd ksRewardVideoAd = list.get(0);
                        // The listener is attached before onAdLoaded is called, so events raised
                        // after the ad is shown already reach adEventListener.
                        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (adEventListener != null) {
                                    adEventListener.onAdClick();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                if (adEventListener != null) {
                                    adEventListener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoSkipToEnd(long playDuration) {}

                            @Override
                            public void onVideoPlayEnd() {
                                if (adEventListener != null) {
                                    adEventListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {}

                            @Override
                            public void onVideoPlayStart() {
                                // Playback start is what counts as an impression for this format.
                                // Skip, play-error and the extra or step reward callbacks forward
                                // nothing.
                                if (adEventListener != null) {
                                    adEventListener.onAdShow();
                                }
                            }

                            @Override
                            public void onRewardVerify() {
                                if (adEventListener != null) {
                                    // Verification is always reported as passed, with the captured
                                    // transaction key, -1 and an empty string as the remaining
                                    // arguments.
                                    adEventListener.onRewardVerify(true, transId, -1, "");
                                }
                            }

                            @Override
                            public void onExtraRewardVerify(int extraRewardType) {}

                            @Override
                            public void onRewardStepVerify(int taskType, int currentTaskStatus) {}
                        });
                        if (adEventListener != null) {
                            adEventListener.onEcpm("" + ksRewardVideoAd.getECPM());
                            // The raw KsRewardVideoAd is delivered, not a wrapper. showRewardVideo
                            // casts mObjectAd straight to that type.
                            adEventListener.onAdLoaded(ksRewardVideoAd);
                        }
                    } else if (adEventListener != null) {
                        adEventListener.onAdError(-1, "list is empty");
                    }
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {}
            });
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Like loadRewardVideo, but the scene carries no reward data and there is no reward callback.
     * As in the reward loader, only the first ad of the list is kept.
     */
    @Override
    public boolean loadFullScreenVideo(String id, final AdEventListener adEventListener, boolean soundOn) {
        try {
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(parseLongOrZero(id)).build(), new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    if (list != null && !list.isEmpty()) {
                        final KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);
                        // Click, dismiss, play end and play start are forwarded. Skip and
                        // play-error callbacks are empty, so a skipped video produces no
                        // onVideoComplete, and the close comes only from onPageDismiss.
                        ksFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (adEventListener != null) {
                                    adEventListener.onAdClick();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                if (adEventListener != null) {
                                    adEventListener.onAdClose();
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                if (adEventListener != null) {
                                    adEventListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {}

                            @Override
                            public void onVideoPlayStart() {
                                if (adEventListener != null) {
                                    adEventListener.onAdShow();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {}
                        });
                        if (adEventListener != null) {
                            adEventListener.onEcpm("" + ksFullScreenVideoAd.getECPM());
                            // The raw KsFullScreenVideoAd is what showFullScreenVideo later casts.
                            adEventListener.onAdLoaded(ksFullScreenVideoAd);
                        }
                    } else if (adEventListener != null) {
                        adEventListener.onAdError(-1, "list is empty");
                    }
                }

                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {}
            });
            return true;
        } catch (Exception e) {
            // The exception is printed and the caller gets false. No listener callback is made for
            // a failure thrown at request time.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the scene from the id alone, with no adNum, width or height, unlike loadDrawAd, which
     * requests the same KsDrawAd type.
     */
    @Override
    public boolean loadNativeVerticalVideo(String id, final AdEventListener adEventListener) {
        try {
            KsAdSDK.getLoadManager().loadDrawAd(new KsScene.Builder(parseLongOrZero(id)).build(), new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    if (list != null && !list.isEmpty()) {
                        final KsDrawAd ksDrawAd = list.get(0);
                        // Only click and show reach the listener. The five video playback
                        // callbacks are left empty, so this format never reports onVideoComplete.
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onVideoPlayStart() {}

                            @Override
                            public void onVideoPlayError() {}

                            @Override
                            public void onVideoPlayEnd() {}

                            @Override
                            public void onVideoPlayPause() {}

                            @Override
                            public void onVideoPlayResume() {}

                            @Override
                            public void onAdClicked() {
                                if (adEventListener != null) {
                                    adEventListener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                if (adEventListener != null) {
                                    adEventListener.onAdShow();
                                }
                            }

                        });
                        if (adEventListener != null) {
                            adEventListener.onEcpm("" + ksDrawAd.getECPM());
                            // The KsDrawAd is delivered as is, which is the type showDrawAd and
                            // showNativeVerticalVideo use.
                            adEventListener.onAdLoaded(ksDrawAd);
                        }
                    } else if (adEventListener != null) {
                        adEventListener.onAdError(-1, "list is empty");
                    }
                }

            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * refreshInterval is kept in the AdRecord for the banner view to read. The isRefresh flag is
     * not read in this method.
     */
    @Override
    public boolean loadNativeBanner(String id, final int refreshInterval, boolean isRefresh, final AdEventListener adEventListener) {
        try {
            // adNum(1) asks for a single native ad, and only list.get(0) is used in any case.
            KsAdSDK.getLoadManager().loadNativeAd(new KsScene.Builder(parseLongOrZero(id)).adNum(1).build(), new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    if (list != null && !list.isEmpty()) {
                        KsNativeAd ksNativeAd = list.get(0);
                        // This listener is not registered on the ad here. It is stored with the ad
                        // in KsNativeAdHolder, and whatever renders the holder decides when it
                        // fires.
                        NativeAdInteractionListener nativeAdInteractionListener = new NativeAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                if (adEventListener != null) {
                                    adEventListener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                if (adEventListener != null) {
                                    adEventListener.onAdShow();
                                }
                            }

                            @Override
                            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                // Always returns false, whatever click listener it receives.
                                return false;
                            }

                        };
                        AdRecord adRecord = new AdRecord();
                        adRecord.data = new KsNativeAdHolder(ksNativeAd, nativeAdInteractionListener);
                        adRecord.adId = id;
                        // showNativeBanner later reads the record back and casts data to
                        // KsNativeAdHolder.
                        adRecord.refreshInterval = refreshInterval;
                        if (adEventListener != null) {
                            adEventListener.onEcpm("" + ksNativeAd.getECPM());
                            // The AdRecord is what is delivered, not the KsNativeAd.
                            // showNativeBanner rejects anything else.
                            adEventListener.onAdLoaded(adRecord);
                        }
                    } else if (adEventListener != null) {
                        adEventListener.onAdError(-1, "list is empty");
                    }
                }

            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * width and height are not passed to the scene. Only the id shapes the request.
     */
    @Override
    public boolean loadInterstitial(String id, int width, int height, final AdEventListener adEventListener) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            // In this method the listener is used without null checks, so adEventListener must be
            // non-null. An empty result is reported as an error with code -1.
            KsAdSDK.getLoadManager().loadInterstitialAd(new KsScene.Builder(parseLongOrZero(id)).build(), new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    adEventListener.onAdError(code, msg);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    // On an empty result the method returns right after the error, so onEcpm and
                    // onAdLoaded are never called for it.
                    if (CollectionUtils.isEmpty(list)) {
                        adEventListener.onAdError(-1, "list is empty");
                        return;
                    }
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    // No interaction listener is set at load time. showInterstitial attaches one
                    // just before showing and sends its events elsewhere.
                    adEventListener.onEcpm("" + ksInterstitialAd.getECPM());
                    adEventListener.onAdLoaded(ksInterstitialAd);
                }

                @Override
                public void onRequestResult(int adNumber) {}
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike the other native loaders, no interaction listener is created or attached here. Events
     * depend on KsNativeView, which gets the payload and its listener.
     */
    @Override
    public boolean loadCustomNative(String id, int width, int height, final AdEventListener adEventListener) {
        try {
            KsAdSDK.getLoadManager().loadNativeAd(new KsScene.Builder(parseLongOrZero(id)).adNum(1).build(), new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    if (list != null && !list.isEmpty()) {
                        KsNativeAd ksNativeAd = list.get(0);
                        // The payload is tagged custom_native and carries the listener, which
                        // KsNativeView reports to. showCustomNative accepts only an AdPayload.
                        AdPayload adPayload = new AdPayload(KuaishouAdapter.this, "custom_native");
                        adPayload.setData(ksNativeAd);
                        adPayload.setListener(adEventListener);
                        if (adEventListener != null) {
                            adEventListener.onEcpm("" + ksNativeAd.getECPM());
                            adEventListener.onAdLoaded(adPayload);
                        }
                    } else if (adEventListener != null) {
                        adEventListener.onAdError(-1, "list is empty");
                    }
                }

            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the config-feed request. The resulting KsFeedAd renders its own view, unlike the raw
     * KsNativeAd from loadNativeBanner and loadCustomNative. height is not passed to the scene.
     */
    @Override
    public boolean loadNative(String id, int width, int height, final AdEventListener adEventListener) {
        try {
            // width goes through ScreenUtil.dp2px before it is used as the scene width. loadDrawAd,
            // by contrast, passes its width and height to the builder as given.
            KsAdSDK.getLoadManager().loadConfigFeedAd(new KsScene.Builder(parseLongOrZero(id)).width(ScreenUtil.dp2px(AppContext.getContext(), width)).adNum(1).build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    if (list != null && !list.isEmpty()) {
                        final KsFeedAd ksFeedAd = list.get(0);
                        FeedAdInteractionListener feedAdInteractionListener = new FeedAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if (adEventListener != null) {
                                    adEventListener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (adEventListener != null) {
                                    adEventListener.onAdClick();
                                }
                            }

                            // A dislike takes the feed view out of its parent and then reports a
                            // close. The removal is wrapped in its own try, so onAdClose is still
                            // sent if getFeedView or the removal throws.
                            @Override
                            public void onDislikeClicked() {
                                try {
                                    AdViewRenderer.removeFromParent(ksFeedAd.getFeedView(AppContext.getContext()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (adEventListener != null) {
                                    adEventListener.onAdClose();
                                }
                            }

                        };
                        // The same listener instance is both registered on the ad and kept in the
                        // holder, so show and click events from the SDK and any use of the
                        // holder's listener reach the same callbacks.
                        ksFeedAd.setAdInteractionListener(feedAdInteractionListener);
                        if (adEventListener != null) {
                            adEventListener.onEcpm("" + ksFeedAd.getECPM());
                            // The holder keeps the ad together with the listener attached to it.
                            // showNative accepts only this holder type.
                            adEventListener.onAdLoaded(new KsFeedAdHolder(ksFeedAd, feedAdInteractionListener));
                        }
                    } else if (adEventListener != null) {
                        adEventListener.onAdError(-1, "list is empty");
                    }
                }

            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The one draw loader that sends the requested size and ad count. Its empty-result error uses
     * code 0 and a fixed message, where loadNativeVerticalVideo uses -1.
     */
    @Override
    public boolean loadDrawAd(String id, int width, int height, final AdEventListener adEventListener) {
        try {
            // width and height go to the builder exactly as given, with no dp-to-px conversion as
            // in loadNative.
            KsScene.Builder sceneBuilder = new KsScene.Builder(parseLongOrZero(id)).adNum(1).width(width).height(height);
            KsAdSDK.getLoadManager().loadDrawAd(sceneBuilder.build(), new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (adEventListener != null) {
                        adEventListener.onAdError(code, msg);
                    }
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    // Unlike loadNativeVerticalVideo, an empty result here is reported as a load error with
                    // code 0, as long as a listener exists.
                    if (list == null || list.isEmpty()) {
                        if (adEventListener != null) {
                            adEventListener.onAdError(0, "返回的广告数据为空");
                            // Both branches return, so an empty result ends the callback with or
                            // without a listener, and nothing after it runs.
                            return;
                        }
                        return;
                    }
                    KsDrawAd ksDrawAd = list.get(0);
                    // Same forwarding as in loadNativeVerticalVideo: click and show only, video
                    // callbacks empty.
                    ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {

                        @Override
                        public void onVideoPlayStart() {}

                        @Override
                        public void onVideoPlayError() {}

                        @Override
                        public void onVideoPlayEnd() {}

                        @Override
                        public void onVideoPlayPause() {}

                        @Override
                        public void onVideoPlayResume() {}

                        @Override
                        public void onAdClicked() {
                            if (adEventListener != null) {
                                adEventListener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (adEventListener != null) {
                                adEventListener.onAdShow();
                            }
                        }

                    });
                    if (adEventListener != null) {
                        adEventListener.onEcpm("" + ksDrawAd.getECPM());
                        adEventListener.onAdLoaded(ksDrawAd);
                    }
                }

            });
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * The draw view is created with the container's own context, so it takes that context's theme.
     * showNativeVerticalVideo uses the application context instead.
     */
    @Override
    public boolean showDrawAd(AdBean adBean, ViewGroup viewGroup) {
        // Accepts only a KsDrawAd, as delivered by loadNativeVerticalVideo or loadDrawAd. mIAdItem must be
        // set even though it is not read here.
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null || !(adBean.mObjectAd instanceof KsDrawAd)) {
            return false;
        }
        return AdViewRenderer.addToContainer(((KsDrawAd) adBean.mObjectAd).getDrawView(viewGroup.getContext()), viewGroup, adBean);
    }

    /**
     * Needs a KsFeedAdHolder from loadNative. The feed view is pulled from the holder's ad at show
     * time, with the container's context.
     */
    @Override
    public boolean showNative(AdBean adBean, ViewGroup viewGroup) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null || !(adBean.mObjectAd instanceof KsFeedAdHolder)) {
            return false;
        }
        View feedView = ((KsFeedAdHolder) adBean.mObjectAd).feedAd.getFeedView(viewGroup.getContext());
        // getFeedView may return null. The background is set only on a real view, and the null is
        // still handed to addToContainer, which decides the result.
        if (feedView != null) {
            feedView.setBackgroundColor(Color.WHITE);
        }
        return AdViewRenderer.addToContainer(feedView, viewGroup, adBean);
    }

    /**
     * Needs the custom_native AdPayload. The bundle goes to KsNativeView unchanged as its display
     * options.
     */
    @Override
    public boolean showCustomNative(AdBean adBean, ViewGroup viewGroup, Bundle bundle) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null || !(adBean.mObjectAd instanceof AdPayload)) {
            return false;
        }
        boolean added = AdViewRenderer.addToContainer(new KsNativeView(viewGroup.getContext(), (AdPayload) adBean.mObjectAd, bundle), viewGroup, adBean);
        // Runs only after a successful add. It resizes child 0 of the container to MATCH_PARENT
        // wide and WRAP_CONTENT high.
        if (added && viewGroup.getChildCount() > 0) {
            // Takes child 0 as the view just added. With other children already in the container,
            // the first of them would be resized instead.
            View child = viewGroup.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            child.setLayoutParams(layoutParams);
        }
        return added;
    }

    @Override
    public boolean showNativeBanner(final AdBean adBean, ViewGroup viewGroup, Bundle bundle) {
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null || !(adBean.mObjectAd instanceof AdRecord)) {
            return false;
        }
        // The record's refreshInterval and adId reach BannerAdView through the record itself.
        AdRecord adRecord = (AdRecord) adBean.mObjectAd;
        // adRecord.data must be a KsNativeAdHolder, as set by loadNativeBanner. Any other content
        // throws ClassCastException here.
        View view = KsInitHelper.createNativeView(viewGroup.getContext(), (KsNativeAdHolder) adRecord.data, bundle);
        // The wrapper is built with the application context, while the inner native view uses the
        // container's context. It also gets the ad key, item, this adapter and the same bundle.
        BannerAdView bannerAdView = new BannerAdView(AppContext.getContext(), adRecord, adBean.mAdKey, adBean.mIAdItem, this, bundle);
        // The native view sits inside the BannerAdView, and the wrapper, not the native view, is
        // what goes into the container.
        bannerAdView.addView(view);
        return AdViewRenderer.addToContainer(bannerAdView, viewGroup, adBean);
    }

    /**
     * Unlike the view-based show methods, this does not check mIAdItem for null, yet the play
     * config reads its sound setting. mIAdItem must be set, and so must mIAdPlatformMgrListener,
     * which receives the events.
     */
    @Override
    public boolean showInterstitial(AdBean adBean, Activity activity) {
        if (adBean == null || adBean.mObjectAd == null || !(adBean.mObjectAd instanceof KsInterstitialAd)) {
            return false;
        }
        // Portrait only. Sound comes from the item's setting rather than from a parameter.
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(adBean.mIAdItem.isSoundEnabled()).showLandscape(false).build();
        ((KsInterstitialAd) adBean.mObjectAd).setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onSkippedAd() {}

            @Override
            public void onPageDismiss() {
                // Interstitial events go to the bean's platform manager listener, not to the
                // AdEventListener passed at load time. A close is reported only on page dismiss;
                // onAdClosed itself is left empty.
                adBean.mIAdPlatformMgrListener.onAdClose();
            }

            @Override
            public void onVideoPlayStart() {}

            @Override
            public void onAdShow() {
                adBean.mIAdPlatformMgrListener.onAdShow();
            }

            @Override
            public void onAdClicked() {
                adBean.mIAdPlatformMgrListener.onAdClick();
            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onVideoPlayEnd() {}

            @Override
            public void onVideoPlayError(int code, int extra) {}
        });
        ((KsInterstitialAd) adBean.mObjectAd).showInterstitialAd(activity, playConfig);
        // True means the show call was made. Whether the ad actually appears is only known through
        // onAdShow.
        return true;
    }

    /**
     * After the null checks, mObjectAd is cast straight to KsFullScreenVideoAd, so it must hold
     * the object loadFullScreenVideo delivered. The video plays in portrait, with sound set by
     * soundOn.
     */
    @Override
    public boolean showFullScreenVideo(AdBean adBean, Activity activity, boolean soundOn) {
        if (adBean == null || adBean.mObjectAd == null) {
            return false;
        }
        ((KsFullScreenVideoAd) adBean.mObjectAd).showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).videoSoundEnable(soundOn).build());
        return true;
    }

    /**
     * The cast requires the KsRewardVideoAd from loadRewardVideo. Events come from the listener
     * attached at load time, since none is set here.
     */
    @Override
    public boolean showRewardVideo(AdBean adBean, Activity activity, boolean soundOn) {
        if (adBean == null || adBean.mObjectAd == null) {
            return false;
        }
        ((KsRewardVideoAd) adBean.mObjectAd).showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().showLandscape(false).videoSoundEnable(soundOn).build());
        return true;
    }

    @Override
    public boolean openNativeVerticalVideo(AdBean adBean, Activity activity) {
        if (adBean == null || adBean.mObjectAd == null) {
            return false;
        }
        // The bean is handed to the activity through a static field, so it must be set before
        // start. Each call replaces the bean of any earlier call.
        TTNativeVerticalVideoActivity.sAdBean = adBean;
        // With no activity given, the application context is used to start the activity.
        TTNativeVerticalVideoActivity.start(activity == null ? AppContext.getContext() : activity);
        return true;
    }

    /**
     * Adds the KsDrawAd's view directly into a caller's container, as showDrawAd does. The view is
     * built from the application context, and mIAdItem is not checked here.
     */
    @Override
    public boolean showNativeVerticalVideo(AdBean adBean, ViewGroup viewGroup) {
        if (adBean == null || adBean.mObjectAd == null) {
            return false;
        }
        Context context = AppContext.getContext();
        return AdViewRenderer.addToContainer(((KsDrawAd) adBean.mObjectAd).getDrawView(context), viewGroup, adBean);
    }

    @Override
    public boolean showSplash(AdBean adBean, ViewGroup viewGroup) {
        // Only a payload from loadSplash passes, since it holds both the KsSplashScreenAd and
        // the listener.
        if (adBean == null || !(adBean.mObjectAd instanceof AdPayload)) {
            return false;
        }
        AdPayload adPayload = (AdPayload) adBean.mObjectAd;
        if (adPayload.getData() == null || !(adPayload.getData() instanceof KsSplashScreenAd)) {
            return false;
        }
        KsSplashScreenAd ksSplashScreenAd = (KsSplashScreenAd) adPayload.getData();
        final AdEventListener listener = adPayload.getListener();
        // getView binds the interaction listener when the view is created. The listener comes from
        // the payload, because this show method has no other reference to it.
        View view = ksSplashScreenAd.getView(AppContext.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowEnd() {
                if (listener != null) {
                    // A splash that runs to the end is reported as closed, the same as a skip
                    // below. Either way onAdClose marks the splash finished. onAdShowError
                    // forwards nothing.
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {}

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {}

            @Override
            public void onAdShowStart() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {}

            @Override
            public void onDownloadTipsDialogDismiss() {}

            @Override
            public void onSkippedAd() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

        });
        // The splash view fills the container in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The result of placing the view is the result of this call. The callbacks above fire
        // later, as the splash runs.
        return AdViewRenderer.addToContainer(view, viewGroup, adBean);
    }

    /**
     * Plain banners are not offered by this adapter. loadNativeBanner with showNativeBanner covers
     * the banner slot.
     */
    @Override
    public boolean showBanner(AdBean adBean, ViewGroup viewGroup) {
        return false;
    }

    /**
     * Nothing is released here, and false is returned for any bean.
     */
    @Override
    public boolean destroyAd(AdBean adBean) {
        return false;
    }

    @Override
    public String getPlatformName() {
        // The short key for this platform, returned as a fixed string.
        return "ks";
    }
}
