/*
 * Wraps the com.qq.e ad SDK behind the BaseAdAdapter interface for the "gdt" platform, with a load
 * method and a show method for each ad format. Each load method builds an SDK ad object, attaches
 * a listener that forwards SDK events to the caller's AdEventListener, starts the request and
 * returns at once. The loaded object, or an AdPayload or AdRecord wrapping it, reaches the caller
 * through onAdLoaded. The caller later passes that object back in an AdBean's mObjectAd to the
 * matching show method, and to isAdReady or destroyAd. The banner, full-screen and interstitial
 * paths need AppContext.currentActivity to be set before loading.
 */
package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cm.lib.utils.DeviceUtils;
import cm.lib.utils.JsonUtils;
import cm.mediation.china.AppContext;
import cm.mediation.china.adapter.GdtAdAdapter;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.AdRecord;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.holder.BannerAdView;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.util.GdtUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields of its own, so each ad object lives only in the listener closures and in the
 * AdBean the caller keeps between load and show.
 */
public class GdtAdapter extends BaseAdAdapter {

    public GdtAdapter() {
        init();
    }
    

    private void init() {

    }

    /**
     * The returned key "gdt" is also the tag that loadNative sets on every NativeExpressADView it
     * hands out.
     */
    @Override
    public String getPlatformName() {
        return "gdt";
    }

    /**
     * Asks the SDK object itself through isValid for the six SDK types this adapter hands out.
     * Anything else goes to the base class, including the AdPayload and AdRecord wrappers that
     * loadCustomNative and loadNativeBanner deliver.
     */
    @Override
    public boolean isAdReady(Object adObject) {
        if (adObject instanceof SplashAD) {
            return ((SplashAD) adObject).isValid();
        } else if (adObject instanceof RewardVideoAD) {
            return ((RewardVideoAD) adObject).isValid();
        } else if (adObject instanceof UnifiedBannerView) {
            return ((UnifiedBannerView) adObject).isValid();
        } else if (adObject instanceof UnifiedInterstitialAD) {
            return ((UnifiedInterstitialAD) adObject).isValid();
        } else if (adObject instanceof NativeUnifiedADData) {
            return ((NativeUnifiedADData) adObject).isValid();
        } else if (adObject instanceof NativeExpressADView) {
            return ((NativeExpressADView) adObject).isValid();
        }
        return super.isAdReady(adObject);
    }

    /**
     * Maps the flag onto the SDK's global integer setting: true becomes 0 and false becomes 1. It
     * is set through a static call rather than on an ad object, so it is not tied to one
     * placement.
     */
    @Override
    public void setPersonalAdsEnabled(boolean permission) {
        GlobalSetting.setPersonalizedState(permission ? 0 : 1);
    }

    /**
     * Returns true once the fetch has started, not when an ad is available; the outcome arrives
     * later through onAdLoaded or onAdError. An empty placement id, or an exception while
     * constructing or fetching, returns false and triggers no listener callback. Unlike the banner
     * and interstitial paths, this one uses the application context, so no current Activity is
     * needed.
     */
    @Override
    public boolean loadSplash(String placementId, AdEventListener adEventListener) {
        if(TextUtils.isEmpty(placementId))
            return false;

        try {
            // A one-slot array lets the anonymous listener reach the SplashAD that is still being
            // constructed. The listener exists before the assignment completes, and a captured
            // local must be effectively final, so the callbacks read splashAD[0] when the SDK
            // later calls them.
            final SplashAD[] splashAD = new SplashAD[1];
            splashAD[0] = new SplashAD(AppContext.getContext(), placementId, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (null != adEventListener) {
                        adEventListener.onAdClose();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (null != adEventListener) {
                        adEventListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                // Presentation and countdown events are not forwarded; only dismissal, no-fill,
                // clicks, exposure and load reach the listener.
                @Override
                public void onADPresent() {
                }

                @Override
                public void onADClicked() {
                    if (null != adEventListener) {
                        adEventListener.onAdClick();
                    }
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                }

                @Override
                public void onADExposure() {
                    if (null != adEventListener) {
                        adEventListener.onAdShow();
                    }
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    if (null != adEventListener) {
                        // The ECPM is reported before onAdLoaded, so the caller has the price by
                        // the time it receives the ad. It is sent as a decimal string built by
                        // concatenation: an ECPM of 150 becomes "150".
                        adEventListener.onEcpm(splashAD[0].getECPM()+"");
                        adEventListener.onAdLoaded(splashAD[0]);
                    }
                }
            });

            // Loads without displaying. The SplashAD is handed out through onAdLoaded, and
            // showSplash later shows it into a container.
            splashAD[0].fetchFullScreenAdOnly();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Attaches server-side verification options before loadAD is called, so the request carries
     * them. The same one-slot array pattern as loadSplash gives the listener access to the
     * RewardVideoAD under construction. The result follows the same true/false rule as the other
     * load methods.
     */
    @Override
    public boolean loadRewardVideo(String mediaKey, final AdEventListener listener, boolean volumeOn) {
        if(TextUtils.isEmpty(mediaKey))
            return false;

        try {
            final RewardVideoAD[] rewardVideoAD = new RewardVideoAD[1];
            // A fresh key is made for each load. The same value goes into the custom data under
            // cm_trans_id and into the onRewardVerify callback, so a client-side reward event can
            // be matched with the custom data sent for this load.
            final String transId = createUniqueKey();
            JSONObject extData = new JSONObject();
            JsonUtils.put(extData, "cm_trans_id", transId);
            // The user id is the device id, and the custom data is the JSON text of extData: an
            // object with a single cm_trans_id entry.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setUserId(DeviceUtils.getDeviceId(AppContext.getContext()))
                    .setCustomData(extData.toString())
                    .build();
            rewardVideoAD[0] = new RewardVideoAD(AppContext.getContext(), mediaKey, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    if (null != listener) {
                        listener.onEcpm(rewardVideoAD[0].getECPM()+"");
                        listener.onAdLoaded(rewardVideoAD[0]);
                    }
                }

                // Caching and the show event are ignored; only exposure in onADExpose is reported
                // as onAdShow.
                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADShow() {
                }

                @Override
                public void onADExpose() {
                    if (null != listener) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    if (null != listener) {
                        // Every onReward call is reported as verified (true) with this load's
                        // transId. The SDK's map is not read, and the remaining arguments are
                        // fixed at -1 and an empty string.
                        listener.onRewardVerify(true, transId, -1, "");
                    }
                }

                @Override
                public void onADClick() {
                    if (null != listener) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    if (null != listener) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    if (null != listener) {
                        listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            }, volumeOn);
            rewardVideoAD[0].setServerSideVerificationOptions(options);
            rewardVideoAD[0].loadAD();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Full-screen video is served as a UnifiedInterstitialAD bound to AppContext.currentActivity,
     * so false is returned when no Activity is current. It is loaded with loadFullScreenAD, and
     * showFullScreenVideo shows it with showFullScreenAD.
     */
    @Override
    public boolean loadFullScreenVideo(String placementId, final AdEventListener listener, boolean volumeOn) {
        if(TextUtils.isEmpty(placementId) || null == AppContext.currentActivity)
            return false;

        try {
            final UnifiedInterstitialAD[] unifiedInterstitialAD = new UnifiedInterstitialAD[1];
            unifiedInterstitialAD[0] = new UnifiedInterstitialAD(AppContext.currentActivity, placementId, new UnifiedInterstitialADListener() {
                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADReceive() {
                    if (null != listener) {
                        listener.onEcpm(unifiedInterstitialAD[0].getECPM()+"");
                        listener.onAdLoaded(unifiedInterstitialAD[0]);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // On no-fill the ad object is destroyed before the error is forwarded. The
                    // caller never received it through onAdLoaded, so nothing is left for the
                    // caller to clean up.
                    unifiedInterstitialAD[0].destroy();
                    if (null != listener) {
                        listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    if (null != listener) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onADClicked() {
                    if (null != listener) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    // The object is destroyed as soon as it closes, so it cannot be shown again
                    // after onAdClose.
                    unifiedInterstitialAD[0].destroy();
                    if (null != listener) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                }
            });

            // The video autoplays muted exactly when volumeOn is false; showFullScreenVideo does
            // not change this later.
            VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(!volumeOn).build();
            unifiedInterstitialAD[0].setVideoOption(videoOption);
            unifiedInterstitialAD[0].loadFullScreenAD();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Needs a current Activity to build the banner view. The UnifiedBannerView itself is what
     * onAdLoaded delivers, and showBanner later adds it to a container.
     */
    @Override
    public boolean loadBanner(String mediaKey, int refreshInterval, String bannerSize, int width, int height, final AdEventListener listener) {
        if(TextUtils.isEmpty(mediaKey) || null == AppContext.currentActivity)
            return false;

        try {
            final UnifiedBannerView[] bv = new UnifiedBannerView[1];
            bv[0] = new UnifiedBannerView(AppContext.currentActivity, mediaKey, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    // On no-fill the view is destroyed before the error is reported, so the caller
                    // never holds a failed banner.
                    bv[0].destroy();
                    if (null != listener) {
                        listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADReceive() {
                    if (null != listener) {
                        listener.onEcpm(bv[0].getECPM()+"");
                        listener.onAdLoaded(bv[0]);
                    }
                }

                @Override
                public void onADExposure() {
                    if (null != listener) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onADClosed() {
                    // The view is detached from its parent before destroy, so the container no
                    // longer shows a destroyed view. Then onAdClose is reported.
                    AdViewRenderer.removeFromParent(bv[0]);
                    bv[0].destroy();
                    if (null != listener) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onADClicked() {
                    if (null != listener) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }
            });
            // Intervals outside 30..120 seconds turn auto refresh off
            if (refreshInterval != 0 && (refreshInterval < 30 || refreshInterval > 120)) {
                // For example, 20 or 150 become 0, while 0, 30, 60 and 120 pass through unchanged.
                refreshInterval = 0;
            }
            bv[0].setRefresh(refreshInterval);
            bv[0].loadAD();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requests one self-rendered item with the application context. Each item the SDK returns is
     * wrapped in an AdPayload tagged "custom_native" that carries the data and the listener.
     * onAdLoaded receives that payload, not the raw data.
     */
    @Override
    public boolean loadCustomNative(String mediaKey, int width, int height, final AdEventListener adEventListener) {
        if(TextUtils.isEmpty(mediaKey))
            return false;

        try {
            NativeUnifiedAD adManager = new NativeUnifiedAD(AppContext.getContext(), mediaKey, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // Each item gets its own event listener. An empty list produces no callback at
                    // all: neither onAdLoaded nor onAdError.
                    for (final NativeUnifiedADData data : list) {
                        data.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                if (null != adEventListener) {
                                    adEventListener.onAdShow();
                                }
                            }

                            @Override
                            public void onADClicked() {
                                if (null != adEventListener) {
                                    adEventListener.onAdClick();
                                }
                            }

                            @Override
                            public void onADError(AdError adError) {
                                // An item-level error destroys that item but is not reported to
                                // adEventListener.
                                data.destroy();
                            }

                            @Override
                            public void onADStatusChanged() {
                            }
                        });
                        if (null != adEventListener) {
                            // "custom_native" payloads are later rendered by showCustomNative through
                            // GdtAdAdapter.
                            AdPayload payload = new AdPayload(GdtAdapter.this, "custom_native");
                            payload.setData(data);
                            payload.setListener(adEventListener);
                            adEventListener.onEcpm(data.getECPM()+"");
                            adEventListener.onAdLoaded(payload);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A null AdError becomes code -1 and message "failed", so the listener always
                    // gets a code and a message.
                    int code = adError == null ? -1 : adError.getErrorCode();
                    String msg = adError == null ? "failed" : adError.getErrorMsg();
                    if (null != adEventListener) {
                        adEventListener.onAdError(code, msg);
                    }
                }
            });

            adManager.loadData(1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Makes the same single-item native request as loadCustomNative, but wraps each item in an
     * AdRecord instead of an AdPayload. showNativeBanner later builds the view from that record.
     */
    @Override
    public boolean loadNativeBanner(String mediaKey, final int refreshInterval, boolean isRefresh, final AdEventListener adEventListener) {
        if(TextUtils.isEmpty(mediaKey))
            return false;

        try {
            NativeUnifiedAD nativeAD = new NativeUnifiedAD(AppContext.getContext(), mediaKey, new NativeADUnifiedListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (null != adEventListener) {
                        adEventListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    for (final NativeUnifiedADData data : list) {
                        data.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                if (null != adEventListener) {
                                    adEventListener.onAdShow();
                                }
                            }

                            @Override
                            public void onADClicked() {
                                if (null != adEventListener) {
                                    adEventListener.onAdClick();
                                }
                            }

                            @Override
                            public void onADError(AdError adError) {
                                // As in loadCustomNative, an item-level error only destroys the
                                // item and is not forwarded.
                                data.destroy();
                            }

                            @Override
                            public void onADStatusChanged() {
                            }
                        });
                        // AdRecord carries the item, the placement id and the refresh interval.
                        // showNativeBanner later reads record.data as a NativeUnifiedADData.
                        AdRecord record = new AdRecord();
                        record.data = data;
                        record.adId = mediaKey;
                        record.refreshInterval = refreshInterval;
                        if (null != adEventListener) {
                            adEventListener.onEcpm(data.getECPM()+"");
                            adEventListener.onAdLoaded(record);
                        }
                    }
                }
            });
            nativeAD.loadData(1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads a template-rendered ad sized from width and height. A height of 0 asks the SDK for
     * automatic height: width 340 with height 0 gives ADSize(340, AUTO_HEIGHT). Each returned
     * NativeExpressADView is handed out as is, and showNative draws it later.
     */
    @Override
    public boolean loadNative(String mediaKey, int width, int height, final AdEventListener listener) {
        if(TextUtils.isEmpty(mediaKey))
            return false;

        try {
            ADSize adSize = new ADSize(width, height == 0 ? ADSize.AUTO_HEIGHT:height);
            NativeExpressAD nativeExpressAD = new NativeExpressAD(AppContext.getContext(), adSize, mediaKey, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    if (null != listener) {
                        listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    for (final NativeExpressADView ad : list) {
                        ad.setTag("gdt");
                        if (null != listener) {
                            listener.onEcpm(ad.getECPM()+"");
                            listener.onAdLoaded(ad);
                        }
                    }
                }

                // Render results are not forwarded; showNative's return value comes from adding
                // the view, not from rendering.
                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    if (null != listener) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    if (null != listener) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // Closing detaches the view from its container, destroys it, then reports
                    // onAdClose, the same order as the banner path.
                    AdViewRenderer.removeFromParent(nativeExpressADView);
                    nativeExpressADView.destroy();
                    if (null != listener) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                }
            });

            // Videos in these views use the WIFI autoplay policy and start muted, whatever the
            // caller wants; this method takes no volume argument.
            VideoOption videoOption=new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                    .setAutoPlayMuted(true)
                    .build();
            nativeExpressAD.setVideoOption(videoOption);
            nativeExpressAD.loadAD(1);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * The listener must be non-null: every callback here calls it without the null check the other
     * load methods make.
     */
    @Override
    public boolean loadInterstitial(String placementId, int width, int height, final AdEventListener listener) {
        // Interstitial needs the current Activity, the same as the full-screen path. This path
        // loads with loadAD and is shown by showInterstitial, not showFullScreenVideo.
        if(TextUtils.isEmpty(placementId) || null == AppContext.currentActivity)
            return false;

        try {
            final UnifiedInterstitialAD[] iad = new UnifiedInterstitialAD[1];
            iad[0] = new UnifiedInterstitialAD(AppContext.currentActivity, placementId, new UnifiedInterstitialADListener() {
                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADReceive() {
                    listener.onEcpm(iad[0].getECPM()+"");
                    listener.onAdLoaded(iad[0]);
                }

                @Override
                public void onNoAD(AdError adError) {
                    listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                    listener.onAdShow();
                }

                @Override
                public void onADClicked() {
                    listener.onAdClick();
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    listener.onAdClose();
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                }
            });
            iad[0].loadAD();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Requires mIAdItem as well as a View in mObjectAd. AdViewRenderer places the view in the
     * container, and its result is returned as is.
     */
    @Override
    public boolean showBanner(AdBean adBean, ViewGroup container) {
        if(null == adBean || null == adBean.mObjectAd || null == adBean.mIAdItem || !(adBean.mObjectAd instanceof View))
            return false;

        return AdViewRenderer.addToContainer((View) adBean.mObjectAd, container, adBean);
    }

    /**
     * Requires mIAdItem, and the container must be non-null because its Context is read.
     * GdtAdAdapter gets that Context, the payload from loadCustomNative and the extras, and
     * AdViewRenderer then adds the resulting adapter to the container.
     */
    @Override
    public boolean showCustomNative(AdBean adBean, ViewGroup container, Bundle extras) {
        if(null == adBean || null == adBean.mObjectAd || null == adBean.mIAdItem)
            return false;

        // AdPayload comes from loadCustomNative. Any other object falls through to the base class.
        if (adBean.mObjectAd instanceof AdPayload) {
            GdtAdAdapter adAdapter = new GdtAdAdapter(container.getContext(), (AdPayload) adBean.mObjectAd, extras);
            return AdViewRenderer.addToContainer(adAdapter, container, adBean);
        } else {
            return super.showCustomNative(adBean, container, extras);
        }
    }

    @Override
    public boolean isSdkReady() {
        return GdtUtils.isInitialized();
    }

    /**
     * The view is added to the container first, and render is called afterwards. The return value
     * reflects only the add step, so a render that fails later does not change it.
     */
    @Override
    public boolean showNative(AdBean adBean, ViewGroup container) {
        if(null == adBean || null == adBean.mObjectAd || null == adBean.mIAdItem || !(adBean.mObjectAd instanceof NativeExpressADView))
            return false;

        NativeExpressADView expressADView  = (NativeExpressADView) adBean.mObjectAd;
        boolean processAd = AdViewRenderer.addToContainer(expressADView, container, adBean);
        expressADView.render();
        return processAd;
    }


    /**
     * Expects the UnifiedInterstitialAD from loadInterstitial. Any other object type makes the
     * cast throw; the catch prints the stack trace and returns false.
     */
    @Override
    public boolean showInterstitial(AdBean bean, Activity activity) {
        if(null == bean || null == bean.mObjectAd)
            return false;

        try {
            UnifiedInterstitialAD iad = (UnifiedInterstitialAD) bean.mObjectAd;
            iad.show(activity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Expects the UnifiedInterstitialAD from loadFullScreenVideo. Muting was already fixed at load
     * time by the VideoOption built from volumeOn.
     */
    @Override
    public boolean showFullScreenVideo(AdBean bean, Activity activity, boolean soundOn) {
        if(null == bean || null == bean.mObjectAd)
            return false;

        UnifiedInterstitialAD iad = (UnifiedInterstitialAD) bean.mObjectAd;
        iad.showFullScreenAD(activity);
        return true;
    }

    /**
     * Expects the RewardVideoAD from loadRewardVideo and shows it over the given Activity. The
     * reward is reported later through the listener attached at load time, with the transId
     * created for that load.
     */
    @Override
    public boolean showRewardVideo(AdBean bean, Activity activity, boolean soundOn) {
        if(null == bean || null == bean.mObjectAd)
            return false;

        RewardVideoAD rewardVideoAD = (RewardVideoAD) bean.mObjectAd;
        rewardVideoAD.showAD(activity);
        return true;
    }

    /**
     * Builds the item's view with GdtUtils from the AdRecord made in loadNativeBanner. It wraps
     * that view in a BannerAdView, which also gets the record, ad key, item and this adapter, and
     * adds the wrapper to the container. The record's data must be a NativeUnifiedADData, or the
     * cast throws.
     */
    @Override
    public boolean showNativeBanner(AdBean adBean, ViewGroup adContainer, Bundle extras) {
        if(null == adBean || null == adBean.mObjectAd || null == adBean.mIAdItem || !(adBean.mObjectAd instanceof AdRecord))
            return false;

        AdRecord record = (AdRecord) adBean.mObjectAd;
        View view = GdtUtils.createNativeView(adContainer.getContext(), (NativeUnifiedADData) record.data, extras);
        BannerAdView adView = new BannerAdView(AppContext.getContext(), record, adBean.mAdKey, adBean.mIAdItem, this, extras);
        adView.addView(view);
        return AdViewRenderer.addToContainer(adView, adContainer, adBean);
    }


    /**
     * Shows the SplashAD fetched with fetchFullScreenAdOnly inside the container. A null mObjectAd
     * fails the instanceof check and returns false.
     */
    @Override
    public boolean showSplash(AdBean adBean, ViewGroup container) {
        if(null == adBean || !(adBean.mObjectAd instanceof SplashAD))
            return false;
        ((SplashAD) adBean.mObjectAd).showFullScreenAd(container);
        return true;
    }


    /**
     * Destroys only banner views, interstitials, express views and unified native items, and
     * returns true for those. A SplashAD, RewardVideoAD, AdPayload or AdRecord returns false with
     * no cleanup, as do a null bean and a null object.
     */
    @Override
    public boolean destroyAd(AdBean adBean) {
        if(null == adBean || null == adBean.mObjectAd)
            return false;

        if (adBean.mObjectAd instanceof UnifiedBannerView) {
            ((UnifiedBannerView) adBean.mObjectAd).destroy();
        } else if (adBean.mObjectAd instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) adBean.mObjectAd).destroy();
        } else if (adBean.mObjectAd instanceof NativeExpressADView) {
            ((NativeExpressADView) adBean.mObjectAd).destroy();
        } else if (adBean.mObjectAd instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adBean.mObjectAd).destroy();
        } else {
            return false;
        }
        return true;
    }
}
