/*
 * Bridges the GM mediation SDK to the app's ad platform interface. Each load method checks the
 * request, builds an SDK slot, creates the ad object and attaches callbacks that forward show,
 * click, close, completion and error events to an AdEventListener. It then hands the loaded
 * object, or a wrapper for native ads, back through onAdLoaded. The matching show method later
 * gets that object inside an AdBean and dispatches on its runtime type, and destroyAd does the
 * same to release it. Reward, full-screen video and interstitial-full loads tag each request with
 * a fresh transaction key, which notifyRewardVerify passes back when server-side verification is
 * on.
 */
package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cm.lib.utils.DeviceUtils;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.ScreenUtil;
import cm.mediation.china.AppContext;
import cm.mediation.china.adapter.TtNativeView;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.TtNativeAdHolder;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.util.AdEventReporter;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.util.GroMoreInitHelper;
import cm.tt.cmmediationchina.R;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps no per-request state in fields: every load builds its own slot, ad object and anonymous
 * callbacks, and each callback captures the listener it was called with. The only fields are the
 * application context and the screen size, both captured at construction.
 */
public class GroMoreAdapter extends BaseAdAdapter {

    /**
     * Application context from AppContext. It is used for the device id, the screen metrics,
     * native ad requests and the dp-to-px conversion in showNative. Full-screen and splash ads use
     * the current activity instead.
     */
    private Context context;

    /**
     * Screen size in pixels, measured once in init.
     */
    private int screenWidthPx;
    private int screenHeightPx;
    /**
     * The same screen size in dp, derived from the pixel fields, so it must be computed after
     * them.
     */
    private int screenWidthDp;
    private int screenHeightDp;

    /**
     * All setup runs in the constructor, so AppContext must already hold a context when the
     * adapter is created.
     */
    public GroMoreAdapter() {
        init();
    }

    private void init() {
        // The context must be set first, because every ScreenUtil call below reads it.
        context = AppContext.getContext();
        screenWidthPx = ScreenUtil.getScreenWidth(context);
        screenHeightPx = ScreenUtil.getScreenHeight(context);
        screenWidthDp = ScreenUtil.px2dp(context, screenWidthPx);
        screenHeightDp = ScreenUtil.px2dp(context, screenHeightPx);
    }

    @Override
    public String getPlatformName() {
        // Platform key for this adapter. The same literal is passed to AdEventReporter when errors
        // are reported.
        return "tt_comb";
    }

    @Override
    public boolean isAdReady(Object adObject) {
        if (adObject instanceof GMRewardAd) {
            return ((GMRewardAd) adObject).isReady();
        } else if (adObject instanceof GMInterstitialAd) {
            return ((GMInterstitialAd) adObject).isReady();
        } else if (adObject instanceof GMFullVideoAd) {
            return ((GMFullVideoAd) adObject).isReady();
        } else if (adObject instanceof GMInterstitialFullAd) {
            return ((GMInterstitialFullAd) adObject).isReady();
        }
        return true;
    }

    @Override
    public boolean isSdkReady() {
        // Reports the shared SDK init state. The load methods do not check it themselves.
        return GroMoreInitHelper.isInitialized();
    }

    @Override
    public boolean loadSplash(String posId, final AdEventListener listener) {
        // Rejects the request before any SDK object is created; a false return here means no
        // callback will follow.
        if (isInvalidRequest(posId, listener)) return false;
        try {
            // The splash slot is sized to the full screen in pixels, muted, preloaded, and given a
            // 3000 ms load timeout that ends in onAdLoadTimeout.
            GMAdSlotSplash slot = new GMAdSlotSplash.Builder()
                    .setImageAdSize(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context))
                    .setSplashPreLoad(true)
                    .setMuted(true)
                    .setVolume(1.0f)
                    .setTimeOut(3000)
                .build();

            // Bound to whichever activity is current at load time. isInvalidRequest has already
            // ensured it is not null.
            final GMSplashAd splashAd = new GMSplashAd(AppContext.currentActivity, posId); //此key是广告位key
            // The show listener is attached before loadAd, so events are wired by the time the ad
            // reaches the listener.
            splashAd.setAdSplashListener(new GMSplashAdListener() {
                @Override
                public void onAdClicked() {
                    listener.setEcpm(splashAd.getShowEcpm());
                    listener.onAdClick();
                }

                @Override
                public void onAdShow() {
                    listener.setEcpm(splashAd.getShowEcpm());
                    listener.onAdShow();
                }

                @Override
                public void onAdShowFail(AdError adError) {
                    listener.setEcpm(splashAd.getShowEcpm());
                    listener.onAdError(adError.code, adError.message);
                }

                // Skip and dismiss both map to onAdClose, so the listener cannot tell which of the
                // two ended the splash.
                @Override
                public void onAdSkip() {
                    listener.setEcpm(splashAd.getShowEcpm());
                    listener.onAdClose();
                }

                @Override
                public void onAdDismiss() {
                    listener.setEcpm(splashAd.getShowEcpm());
                    listener.onAdClose();
                }
            });
            splashAd.loadAd(slot, new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadSuccess() {
                    listener.setEcpm(splashAd.getShowEcpm());
                    // The GMSplashAd itself is the loaded object; showSplash expects it back in
                    // bean.mObjectAd.
                    listener.onAdLoaded(splashAd);
                }

                @Override
                public void onSplashAdLoadFail(AdError adError) {
                    // Load failures are forwarded without refreshing the eCPM.
                    listener.onAdError(adError.code, adError.message);
                }

                @Override
                public void onAdLoadTimeout() {
                    // A timeout surfaces as an ordinary error with code -1 and a fixed message.
                    listener.onAdError(-1, "time out");
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadRewardVideo(String posId, final AdEventListener listener, boolean soundOn) {
        if (isInvalidRequest(posId, listener)) return false;

        // One key per request. The same string goes into the slot's custom data and, on the
        // server-verify path, to listener.onRewardVerify, so the two can be matched.
        final String transaction = createUniqueKey();
        final JSONObject transJson = new JSONObject();
        JsonUtils.put(transJson, "cm_trans_id", transaction);
        Map<String, String> extra = new HashMap<>();
        // Reward video nests the id as JSON under "gromoreExtra", e.g. {"cm_trans_id":"<key>"}.
        // Interstitial-full and full-screen video put it directly under "cm_trans_id" instead.
        extra.put("gromoreExtra", transJson.toString());
        // Muting follows the caller's soundOn flag, inverted. The reward name and amount are
        // fixed, and the user id is the device id read from the application context.
        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setMuted(!soundOn)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(extra)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(DeviceUtils.getDeviceId(context))//用户id
                .setOrientation(1)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        try {

            // Bound to the current activity. The reference is final because the callbacks below
            // read its eCPM.
            final GMRewardAd mTTRewardVideoAd = new GMRewardAd(AppContext.currentActivity, posId);
            // Primary listener for the first playback. Skip and video-error events are received
            // but not forwarded.
            mTTRewardVideoAd.setRewardAdListener(new GMRewardedAdListener() {

                @Override
                public void onRewardedAdShow() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onAdShow();
                }

                @Override// 应用指定id奖励已被验证时回调此方法
                public void onRewardVerify(RewardItem rewardItem) {
                    // Both this listener and the play-again listener pass the same transaction
                    // key, so a replayed reward is matched to the same request.
                    notifyRewardVerify(listener, rewardItem, transaction);
                }

                @Override// 广告失败可能包括：广告素材无效、网络不稳定等多种原因，请参考aderror
                public void onRewardedAdShowFail(AdError adError) {
                    listener.onAdError(adError.code, adError.message);
                }

                @Override
                public void onRewardClick() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onAdClick();
                }

                @Override// 广告关闭，开发者可在该方法回调中加载下一次广告
                public void onRewardedAdClosed() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onAdClose();
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onVideoComplete() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onVideoComplete();
                }

                @Override
                public void onVideoError() {
                }

            });

            // Listener for the SDK's play-again round. It forwards show, click, completion and
            // reward verification. It drops show failure and close, so only the primary listener
            // ever reports onAdClose.
            mTTRewardVideoAd.setRewardPlayAgainListener(new GMRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onAdShow();
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {

                }

                @Override
                public void onRewardClick() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onAdClick();
                }

                @Override
                public void onRewardedAdClosed() {

                }

                @Override
                public void onVideoComplete() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    listener.onVideoComplete();
                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    notifyRewardVerify(listener, rewardItem, transaction);
                }

                @Override
                public void onSkippedVideo() {

                }
            });

            //请求广告，广告数据返回后，调用此方法下载广告
            mTTRewardVideoAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {
                // Data arrival alone is not reported; the ad reaches the listener only once its
                // video is cached.
                @Override
                public void onRewardVideoAdLoad() {
                }

                @Override
                public void onRewardVideoCached() {
                    listener.setEcpm(mTTRewardVideoAd.getShowEcpm());
                    // The GMRewardAd itself is the loaded object that showRewardVideo later
                    // expects.
                    listener.onAdLoaded(mTTRewardVideoAd);
                }

                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    // The error is always forwarded first, and the extra report below is sent in
                    // addition.
                    listener.onAdError(adError.code, adError.message);
                    // Reports only one code whose message contains "228". For example, code 20001
                    // with a message that contains "228" is reported, while code 20001 without it,
                    // or any other code, is not. The null check keeps contains from being called
                    // on a missing message.
                    if (adError.code == 20001 && adError.message != null && adError.message.contains("228")) {
                        AdEventReporter.getInstance().report("tt_comb", adError.code);
                    }
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Shared by reward, full-screen and interstitial-full callbacks. If the item has no custom data, the
     * listener gets no verify callback at all. The casts below assume Boolean, Integer and String
     * values; any other type throws ClassCastException.
     */
    private void notifyRewardVerify(AdEventListener listener, RewardItem rewardItem, String transaction) {
        // Returns early on null, so an item without custom data produces no onRewardVerify call.
        Map<String, Object> customData = rewardItem.getCustomData();
        if (customData == null) {
            return;
        }

        // The SDK's verdict is read up front and passed on whichever branch is taken.
        boolean rewardVerify = rewardItem.rewardVerify();

        //开启了服务端校验时，以下字段会携带在customData中，开发者可以根据
        //errorCode来精准键选bug发生的原因
        boolean enableServerVerifyFlag = false;
        // A missing flag leaves the client-side branch in force.
        Boolean enableServerVerify = (Boolean) customData.get("isGroMoreServerSideVerify");
        if (enableServerVerify != null) {
            enableServerVerifyFlag = enableServerVerify;
        }
        if (enableServerVerifyFlag) {
            // Missing numeric fields default to -1 and a missing message to an empty string, so
            // the listener always gets non-null values.
            Integer reason = (Integer) customData.get("reason");
            if (reason == null) {
                reason = -1;
            }
            Integer errorCode = (Integer) customData.get("errorCode");
            if (errorCode == null) {
                errorCode = -1;
            }
            String errorMsg = (String) customData.get("errorMsg");
            if (errorMsg == null) {
                errorMsg = "";
            }
            // Only this branch passes the real transaction key to the listener.
            listener.onRewardVerify(rewardVerify, transaction, errorCode, errorMsg);
            // A failed server verification is also reported under the platform key. For example, a
            // failure with no errorCode in the data sends report("tt_comb", -1).
            if (!rewardVerify) {
                AdEventReporter.getInstance().report("tt_comb", errorCode);
            }
        } else {
            // Without server verification the listener gets the verdict with an empty transaction,
            // code -1 and an empty message.
            listener.onRewardVerify(rewardVerify, "", -1, "");
        }
    }

    /**
     * Used by the splash, reward, interstitial, interstitial-full and full-screen loads. The
     * native loads check only posId, since they use the application context and need no current
     * activity.
     */
    private boolean isInvalidRequest(String posId, AdEventListener listener) {
        return TextUtils.isEmpty(posId) || listener == null || AppContext.currentActivity == null;
    }

    @Override
    public boolean loadInterstitial(String posId, int expressViewWidth, int expressViewHeight, final AdEventListener listener) {//加载插屏广告

        if (isInvalidRequest(posId, listener)) return false;

        // The interstitial slot uses a fixed 600 by 600 image size and the SDK's default option
        // objects for the networks it mediates.
        GMAdSlotInterstitial innerSlot = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .build();

        try {
            // Ads loaded here are stored as GMInterstitialAd and displayed through
            // showInterstitial, not showInterstitialFull.
            final GMInterstitialAd interstitialAd = new GMInterstitialAd(AppContext.currentActivity, posId);
            // This listener is set before loadAd, unlike the interstitial-full path, which waits
            // for caching.
            interstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {

                @Override
                public void onInterstitialShow() {
                    listener.setEcpm(interstitialAd.getShowEcpm());
                    listener.onAdShow();
                }

                @Override
                public void onInterstitialShowFail(AdError adError) {
                    listener.onAdError(adError.code, adError.message);
                }

                @Override
                public void onInterstitialAdClick() {
                    listener.setEcpm(interstitialAd.getShowEcpm());
                    listener.onAdClick();
                }

                @Override
                public void onInterstitialClosed() {
                    listener.setEcpm(interstitialAd.getShowEcpm());
                    listener.onAdClose();
                }

                // Leaving the app and opening the ad are not forwarded.
                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

            });
            interstitialAd.loadAd(innerSlot, new GMInterstitialAdLoadCallback() {
                @Override
                public void onInterstitialLoad() {
                    listener.setEcpm(interstitialAd.getShowEcpm());
                    // Reported as loaded as soon as the SDK calls back; there is no separate
                    // caching step for this type.
                    listener.onAdLoaded(interstitialAd);
                }

                @Override
                public void onInterstitialLoadFail(AdError adError) {
                    // Load failures are forwarded without refreshing the eCPM.
                    listener.onAdError(adError.code, adError.message);
                }
            });
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean loadInterstitialFull(String posId, int expressViewWidth, int expressViewHeight, final AdEventListener listener) {

        if (isInvalidRequest(posId, listener)) return false;

        // A fresh key per request, stored flat under "cm_trans_id" and passed to
        // notifyRewardVerify from the show listener.
        final String transaction = createUniqueKey();
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("cm_trans_id", transaction);
        // A fixed 600 by 600 image size at half volume, carrying the transaction map as custom
        // data.
        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)// Admob 必传尺寸，只支持固定的几种尺寸，参考文档融合开屏尺寸支持列表
                .setVolume(0.5f)
                .setUserID("user123")
                .setCustomData(extraMap)
                .setOrientation(1)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        try {
            final GMInterstitialFullAd interstitialFullAd = new GMInterstitialFullAd(AppContext.currentActivity, posId); //合作穿山甲后产品方申请的接入广告代码位

            // No show listener exists before this call; it is added in onInterstitialFullCached.
            interstitialFullAd.loadAd(adSlotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
                @Override
                public void onInterstitialFullAdLoad() {
                }

                @Override
                public void onInterstitialFullCached() {
                    // The show listener is attached only once the ad is cached, and before
                    // onAdLoaded hands the ad out. Any show call made from onAdLoaded therefore
                    // already has its callbacks wired. Ads loaded here are displayed through
                    // showInterstitialFull.
                    interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                        @Override
                        public void onInterstitialFullShow() {//插全屏广告展示
                            listener.setEcpm(interstitialFullAd.getShowEcpm());
                            listener.onAdShow();
                        }

                        @Override
                        public void onInterstitialFullShowFail(AdError adError) {
                            listener.setEcpm(interstitialFullAd.getShowEcpm());
                            listener.onAdError(adError.code, adError.message);
                        }

                        @Override
                        public void onInterstitialFullClick() {

                            listener.setEcpm(interstitialFullAd.getShowEcpm());
                            listener.onAdClick();
                        }

                        @Override
                        public void onInterstitialFullClosed() {//插全屏广告关闭
                            listener.setEcpm(interstitialFullAd.getShowEcpm());
                            listener.onAdClose();
                        }

                        @Override//视频播放完毕
                        public void onVideoComplete() {
                            listener.setEcpm(interstitialFullAd.getShowEcpm());
                            listener.onVideoComplete();
                        }

                        // Video errors, skips, leaving the app and opening the ad are all received
                        // but not forwarded.
                        @Override
                        public void onVideoError() {//视频播放出错

                        }

                        //应用指定id奖励已被验证时回调此方法
                        @Override
                        public void onRewardVerify(RewardItem rewardItem) {
                            notifyRewardVerify(listener, rewardItem, transaction);
                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });
                    listener.setEcpm(interstitialFullAd.getShowEcpm());
                    // The GMInterstitialFullAd itself is the loaded object.
                    listener.onAdLoaded(interstitialFullAd);
                }

                @Override
                public void onInterstitialFullLoadFail(AdError adError) {
                    // When loading fails no show listener is ever attached, so the only event is
                    // this error.
                    listener.onAdError(adError.code, adError.message);
                }
            });
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean loadFullScreenVideo(String posId, final AdEventListener listener, boolean soundOn) {

        if (isInvalidRequest(posId, listener)) return false;

        // Same flat "cm_trans_id" layout as interstitial-full; the key returns through
        // onRewardVerify below.
        final String transaction = createUniqueKey();
        Map<String, String> extra = new HashMap<>();
        extra.put("cm_trans_id", transaction);
        // Muting follows soundOn, inverted. Unlike the reward slot, no volume is set.
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setMuted(!soundOn)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID(DeviceUtils.getDeviceId(context))//用户id,必传参数
                .setCustomData(extra)
                .setOrientation(1)
                .build();
        try {
            final GMFullVideoAd mTTFullScreenVideoAd = new GMFullVideoAd(AppContext.currentActivity, posId); //合作穿山甲后产品方申请的接入广告代码位
            // The listener is set before loadAd, so show events are wired by the time the ad is
            // handed out.
            mTTFullScreenVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                @Override
                public void onFullVideoAdShow() {//插全屏广告展示
                    listener.setEcpm(mTTFullScreenVideoAd.getShowEcpm());
                    listener.onAdShow();
                }

                @Override
                public void onFullVideoAdShowFail(AdError error) {
                    listener.setEcpm(mTTFullScreenVideoAd.getShowEcpm());
                    listener.onAdError(error.code, error.message);
                }

                @Override
                public void onFullVideoAdClick() {
                    listener.setEcpm(mTTFullScreenVideoAd.getShowEcpm());
                    listener.onAdClick();
                }

                @Override
                public void onVideoComplete() {
                    listener.setEcpm(mTTFullScreenVideoAd.getShowEcpm());
                    listener.onVideoComplete();
                }

                // Skips and video errors end here with no event for the listener.
                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoError() {

                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    notifyRewardVerify(listener, rewardItem, transaction);
                }

                @Override
                public void onFullVideoAdClosed() {//插全屏广告关闭
                    listener.setEcpm(mTTFullScreenVideoAd.getShowEcpm());
                    listener.onAdClose();
                }
            });
            //请求广告，广告数据返回后通过回调通知
            mTTFullScreenVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {//全屏视频

                @Override
                public void onFullVideoAdLoad() {
                }

                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    listener.onAdError(adError.code, adError.message);
                }

                @Override  //视频加载成功，全屏视频广告的相关资源已经全部缓存到本地
                public void onFullVideoCached() {
                    listener.setEcpm(mTTFullScreenVideoAd.getShowEcpm());
                    // The GMFullVideoAd itself is the loaded object that showFullScreenVideo later
                    // expects.
                    listener.onAdLoaded(mTTFullScreenVideoAd);
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadNative(String posId, int expressViewWidth, int expressViewHeight, final AdEventListener listener) {
        // Native loads check only posId, because they use the application context instead of the
        // current activity.
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        // Requests one ad whose image size comes from the caller's express width and height.
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setImageAdSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .build();

        try {
            final GMUnifiedNativeAd mTTAdNative = new GMUnifiedNativeAd(context, posId); //创建广告请求管理类
            mTTAdNative.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> ads) {
                    // An empty or missing list ends the request silently: the listener gets
                    // neither onAdLoaded nor onAdError.
                    if (CollectionUtils.isEmpty(ads))
                        return;
                    // With an ad count of 1, only the first element is used.
                    final GMNativeAd ad = ads.get(0);
                    // The express listener must be attached before render is called, or the render
                    // result would have nowhere to go.
                    ad.setNativeAdListener(new GMNativeExpressAdListener() {
                        // For express ads, loaded is reported only after rendering succeeds. The
                        // rendered size travels in TtNativeAdHolder and later decides the layout
                        // size in showNative.
                        @Override//渲染成功，返回的view可以直接添加到media view
                        public void onRenderSuccess(float expressWidth, float expressHeight) {
                            listener.setEcpm(ad.getShowEcpm());
                            final TtNativeAdHolder adHolder = new TtNativeAdHolder(ad, expressWidth, expressHeight);
                            listener.onAdLoaded(adHolder);
                        }

                        @Override
                        public void onRenderFail(View view, String errMsg, int errCode) {
                            // The SDK passes the view, message and code; only the code and message
                            // are forwarded, in the listener's order.
                            listener.onAdError(errCode, errMsg);
                        }

                        @Override
                        public void onAdClick() {
                            listener.setEcpm(ad.getShowEcpm());
                            listener.onAdClick();
                        }

                        @Override
                        public void onAdShow() {
                            listener.setEcpm(ad.getShowEcpm());
                            listener.onAdShow();
                        }
                    });
                    // The render runs asynchronously, so onAdLoaded for this ad arrives later
                    // through onRenderSuccess.
                    ad.render(); //调用render异步
                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    // Load failures are forwarded without refreshing the eCPM.
                    listener.onAdError(adError.code, adError.message);
                }
            });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean loadCustomNative(String posId, int width, int height, final AdEventListener listener) {
        // Same single-ad request as loadNative, but the ad is returned unrendered for a custom
        // layout.
        if (TextUtils.isEmpty(posId)) {
            return false;
        }
        GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setImageAdSize(width, height)
                .setAdCount(1)
                .build();

        try {
            // Not final, because no callback refers back to the request object.
            GMUnifiedNativeAd mTTAdNative = new GMUnifiedNativeAd(context, posId);
            mTTAdNative.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(List<GMNativeAd> ads) {
                    // An empty list ends the request with no listener callback, as in loadNative.
                    if (CollectionUtils.isEmpty(ads)) {
                        return;
                    }

                    final GMNativeAd ad = ads.get(0);
                    // The plain native listener forwards only clicks and impressions; there is no
                    // render step on this path.
                    ad.setNativeAdListener(new GMNativeAdListener() {
                        @Override
                        public void onAdClick() {
                            listener.setEcpm(ad.getShowEcpm());
                            listener.onAdClick();
                        }

                        @Override
                        public void onAdShow() {
                            listener.setEcpm(ad.getShowEcpm());
                            listener.onAdShow();
                        }
                    });

                    // Feed ads are reported loaded at once, without rendering. They are wrapped in
                    // an AdPayload of type "custom_native" that carries this adapter, the ad, the
                    // listener and an empty Bundle. showCustomNative turns it into a TtNativeView.
                    listener.setEcpm(ad.getShowEcpm());
                    // GroMoreAdapter.this names the enclosing adapter, since plain this here is
                    // the anonymous load callback.
                    AdPayload payload = new AdPayload(GroMoreAdapter.this, "custom_native");
                    payload.setData(ad);
                    payload.setListener(listener);
                    payload.setExtras(new Bundle());
                    listener.onAdLoaded(payload);
                }

                @Override
                public void onAdLoadedFail(AdError adError) {
                    listener.onAdError(adError.code, adError.message);
                }
            });

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean showCustomNative(AdBean bean, ViewGroup container, Bundle bundle) {
        // Requires the bean, its ad object and its item to be present; otherwise nothing is drawn.
        if (bean == null || bean.mObjectAd == null || bean.mIAdItem == null) {
            return false;
        }
        // Only payloads built by loadCustomNative are handled here; any other object goes to the
        // base class.
        if (bean.mObjectAd instanceof AdPayload) {
            // The view is built with the container's context, not the adapter's application
            // context.
            Context context = container.getContext();
            View adView = new TtNativeView(context, (AdPayload) bean.mObjectAd, bundle);
            // The result of adding the view to the container is what the caller receives.
            return AdViewRenderer.addToContainer(adView, container, bean);
        }
        return super.showCustomNative(bean, container, bundle);
    }

    @Override
    public boolean showNative(AdBean bean, ViewGroup target) {
        // Only holders produced by onRenderSuccess in loadNative are shown; anything else returns
        // false.
        if (bean.mObjectAd instanceof TtNativeAdHolder) {
            TtNativeAdHolder nativeAdHolder = (TtNativeAdHolder) bean.mObjectAd;
            final GMNativeAd nativeAd = nativeAdHolder.nativeAd;

            Context context = target.getContext();
            // The wrapper layout is inflated without attaching, and it joins the target only
            // through addToContainer below.
            final View view = LayoutInflater.from(context).inflate(R.layout.layout_grow_more_native_express, target, false);

            // The dislike callback is registered only when the ad supports it. The target's
            // context must be an Activity, since the cast throws otherwise.
            if (nativeAd.hasDislike()) {
                nativeAd.setDislikeCallback((Activity) target.getContext(), new GMDislikeCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int currentposition, String name) {
                        // Choosing a dislike reason removes the whole wrapper view and reports a
                        // close through the bean's own listener.
                        AdViewRenderer.removeFromParent(view);
                        bean.mIAdPlatformMgrListener.onAdClose();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }

            // The rendered float sizes are truncated toward zero, for example 320.7 becomes 320.
            int expectedWidth = (int) nativeAdHolder.width;
            int expectedHeight = (int) nativeAdHolder.height;
            View expressView = nativeAd.getExpressView();
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only the exact pair (MATCH_PARENT, WRAP_CONTENT) from the render callback keeps
            // match_parent by wrap_content. Any other pair is taken as dp and converted to px with
            // ScreenUtil.dp2px, for both width and height.
            if (expectedWidth != ViewGroup.LayoutParams.MATCH_PARENT || expectedHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                // For example, a render of 320 by 250 dp on a density of 3.0 gives layout params
                // of 960 by 750 px. A render of (-1, -2), which are MATCH_PARENT and WRAP_CONTENT,
                // keeps those flags unchanged.
                width = ScreenUtil.dp2px(this.context, expectedWidth);
                height = ScreenUtil.dp2px(this.context, expectedHeight);
            }
            // Without an express view nothing is added and the method returns false.
            if (expressView != null) {
                //先将expressView从原父布局移除
                AdViewRenderer.removeFromParent(expressView);
                // The express view fills the wrapper's FrameLayout at the computed size.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                FrameLayout frameLayout = view.findViewById(R.id.fl_express);
                frameLayout.addView(expressView, layoutParams);
                // The wrapper, not the bare express view, is added to the target.
                return AdViewRenderer.addToContainer(view, target, bean);
            }
        }
        return false;
    }

    @Override
    public boolean showFullScreenVideo(AdBean bean, Activity activity, boolean soundOn) {
        // The ad is shown only when the stored object has the type loadFullScreenVideo returns.
        // True means showing was requested; its outcome arrives through the load-time listener.
        // soundOn is not read, because muting was set on the slot.
        if (bean.mObjectAd instanceof GMFullVideoAd) {
            ((GMFullVideoAd) bean.mObjectAd).showFullAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitialFull(AdBean bean, Activity activity) {
        // Only GMInterstitialFullAd objects are shown here; ads from loadInterstitial return
        // false.
        if (bean.mObjectAd instanceof GMInterstitialFullAd) {
            ((GMInterstitialFullAd) bean.mObjectAd).showAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitial(AdBean bean, Activity activity) {
        // Only GMInterstitialAd objects are shown here; interstitial-full ads go through
        // showInterstitialFull.
        if (bean.mObjectAd instanceof GMInterstitialAd) {
            ((GMInterstitialAd) bean.mObjectAd).showAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean showRewardVideo(AdBean bean, Activity activity, boolean soundOn) {
        // soundOn is not read here; the reward slot's mute flag was fixed at load.
        if (bean.mObjectAd instanceof GMRewardAd) {
            ((GMRewardAd) bean.mObjectAd).showRewardAd(activity);
            return true;
        }
        return false;
    }

    @Override
    public boolean showSplash(AdBean bean, ViewGroup target) {
        // The splash is drawn into the given target, and the listener attached in loadSplash
        // reports its events.
        if (bean.mObjectAd instanceof GMSplashAd) {
            ((GMSplashAd) bean.mObjectAd).showAd(target);
            return true;
        }
        return false;
    }

    @Override
    public boolean destroyAd(AdBean bean) {
        // Releases the SDK object for the five full-screen and splash types. Native holders,
        // payloads and other objects get no SDK destroy call here. The base implementation runs
        // for every bean, and its result is what the caller receives.
        if (bean.mObjectAd instanceof GMSplashAd) {
            ((GMSplashAd) bean.mObjectAd).destroy();
        } else if (bean.mObjectAd instanceof GMRewardAd) {
            ((GMRewardAd) bean.mObjectAd).destroy();
        } else if (bean.mObjectAd instanceof GMInterstitialAd) {
            ((GMInterstitialAd) bean.mObjectAd).destroy();
        } else if (bean.mObjectAd instanceof GMFullVideoAd) {
            ((GMFullVideoAd) bean.mObjectAd).destroy();
        } else if (bean.mObjectAd instanceof GMInterstitialFullAd) {
            ((GMInterstitialFullAd) bean.mObjectAd).destroy();
        }
        return super.destroyAd(bean);
    }

}
