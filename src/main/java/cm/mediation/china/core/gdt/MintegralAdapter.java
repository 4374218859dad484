/*
 * Connects the Mintegral (MBridge) SDK to the mediation layer's load, show and destroy contract
 * for splash, interstitial, template native, self-rendered native and rewarded video ads. Each
 * load method splits its "placementId_unitId" string with parsePlacement, builds the matching SDK
 * handler, routes its callbacks to the caller's AdEventListener and starts the request. The object
 * passed to onAdLoaded later returns inside an AdBean as mObjectAd. Each show method chooses its
 * path with an instanceof check on that object, registers the current Activity through
 * updateDialogActivity and then displays the ad; destroyAd picks what to release the same way.
 * Load failures are reported with code -1 and display failures with -2.
 */
package cm.mediation.china.core.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cm.lib.utils.ScreenUtil;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.util.MintegralInitHelper;
import cm.mediation.china.adapter.MintegralNativeView;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.MbNativeAdHolder;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.core.platform.api.AdEventListener;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeAdvancedAdListener;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class MintegralAdapter  extends BaseAdAdapter {

    /**
     * Pair of ids produced by parsePlacement; every load method passes the first to the SDK as the
     * placement id and the second as the unit id, in that order.
     */
    class PlacementIds {
        public String placementId;
        public String unitId;
        public PlacementIds(String placementId, String unitId) {
            this.placementId = placementId;
            this.unitId = unitId;
        }
    }

    @Override
    public boolean isSdkReady() {
        // Readiness depends only on MintegralInitHelper's initialization state, not on any handler
        // this adapter has created.
        return MintegralInitHelper.isInitialized();
    }

    // Expects "placementId_unitId"; returns null for any other format.
    private PlacementIds parsePlacement(String placement) {
        // Example: "123_456" gives placement "123" and unit "456".
        if (TextUtils.isEmpty(placement) || !placement.contains("_")) {
            return null;
        }

        String[] strings = placement.split("_");
        // String.split drops trailing empty strings, so "123_" splits to one element and "1_2_3"
        // to three; both are rejected here.
        if (strings.length != 2) {
            return null;
        }
        String placementId = strings[0];
        String unitId = strings[1];
        // Catches a leading underscore: "_456" splits to ["", "456"], which passes the length
        // check but has an empty placement id.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
            return null;
        }
        return new PlacementIds(placementId, unitId);
    }

    @Override
    public boolean isAdReady(Object ad) {
        // The object checked here is whatever a load method passed to onAdLoaded, so each handler
        // type reports its own readiness.
        if (ad instanceof MBSplashHandler){
            return ((MBSplashHandler) ad).isReady();
        }
        if (ad instanceof MBRewardVideoHandler) {
            return ((MBRewardVideoHandler) ad).isReady();
        }
        if (ad instanceof MBNewInterstitialHandler) {
            return ((MBNewInterstitialHandler) ad).isReady();
        }
        if (ad instanceof MBNativeAdvancedHandler) {
            return ((MBNativeAdvancedHandler) ad).isReady();
        }
        // Objects with no readiness check, such as the AdPayload from loadCustomNative, always
        // count as ready.
        return true;
    }

    @Override
    public boolean loadSplash(String id, final AdEventListener listener) {
        PlacementIds ids = parsePlacement(id);
        if (ids == null) {
            return false;
        }
        try {
            // The handler is final so that the load callback can pass this same instance to
            // onAdLoaded; showSplash and destroyAd later receive it back through AdBean.mObjectAd.
            final MBSplashHandler splashHandler = new MBSplashHandler(AppContext.getContext(), ids.placementId, ids.unitId);
            splashHandler.onResume();
            splashHandler.setSplashLoadListener(new MBSplashLoadListener() {
                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds, int reqType) {
                    listener.onAdLoaded(splashHandler);
                }

                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String message, int reqType) {
                    listener.onAdError(-1, message);
                }

                @Override
                public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean supported) {

                }
            });
            splashHandler.setSplashShowListener(new MBSplashShowListener() {
                @Override
                public void onShowSuccessed(MBridgeIds mBridgeIds) {
                    listener.onAdShow();
                }

                @Override
                public void onShowFailed(MBridgeIds mBridgeIds, String message) {
                    listener.onAdError(-2, message);
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    listener.onAdClick();
                }

                @Override
                public void onDismiss(MBridgeIds mBridgeIds, int type) {
                    // A dismissal of any type is reported as a single close.
                    listener.onAdClose();
                }

                @Override
                public void onAdTick(MBridgeIds mBridgeIds, long millisLeft) {

                }

                @Override
                public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

                }
            });
            // preLoad only fetches the ad; it is displayed later, when showSplash calls
            // show(container).
            splashHandler.preLoad();
            // true means the request started, not that an ad arrived; the result comes later
            // through the listener.
            return true;
        } catch (Exception e) {
            // An exception while building or configuring the handler becomes false, so the caller
            // treats it the same as a malformed id.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean loadInterstitial(String id, int dpWidth, int dpHeight, final AdEventListener listener) {
        PlacementIds ids = parsePlacement(id);
        if (ids == null) {
            return false;
        }
        try {
            final MBNewInterstitialHandler interstitialHandler = new MBNewInterstitialHandler(AppContext.getContext(),
                    ids.placementId, ids.unitId);
            // Loaded is reported from onResourceLoadSuccess, not from onLoadCampaignSuccess, so
            // the listener receives the handler only after its resources have loaded.
            interstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    listener.onAdShow();
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    listener.onAdClose();
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String message) {
                    listener.onAdError(-2, message);
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    listener.onAdClick();
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    listener.onVideoComplete();
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                    listener.onAdLoaded(interstitialHandler);
                }

                @Override
                public void onResourceLoadFail(MBridgeIds mBridgeIds, String message) {
                    listener.onAdError(-1, message);
                }

                @Override
                public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

                }

            });
            interstitialHandler.load();
            return true;
        }catch (Exception e) {
            // Unlike loadSplash, the exception is dropped without printing a stack trace.
            return false;
        }
    }

    @Override
    public boolean loadNative(String id, int dpWidth, int dpHeight, final AdEventListener listener) {
        PlacementIds ids = parsePlacement(id);
        if (ids == null) {
            return false;
        }
        try {
            Context context = AppContext.getContext();

            final MBNativeAdvancedHandler advancedHandler = new MBNativeAdvancedHandler(AppContext.getContext(), ids.placementId, ids.unitId);
            int width = ScreenUtil.dp2px(context, dpWidth);
            // Without a height, keep a 320:250 aspect ratio
            int nativeHeight = dpHeight > 0 ? ScreenUtil.dp2px(context, dpHeight) : (int) ((width * 1.0f / 320) * 250);
            // Example: assuming dp2px scales by a density of 2.0, dpWidth 320 gives a width of 640
            // px. With dpHeight 0, the height is 640 / 320 * 250 = 500 px. A negative dpHeight
            // takes the same path.
            advancedHandler.setNativeViewSize(width, nativeHeight);
            advancedHandler.onResume();
            advancedHandler.setAdListener(new NativeAdvancedAdListener() {
                @Override
                public void onLoadFailed(MBridgeIds mBridgeIds, String message) {
                    listener.onAdError(-1, message);
                }

                @Override
                public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                    // The advanced handler itself is the loaded ad; showNative takes its view from
                    // it and destroyAd releases it.
                    listener.onAdLoaded(advancedHandler);
                }

                @Override
                public void onLogImpression(MBridgeIds mBridgeIds) {
                    // The SDK's impression log counts as the show event, so onAdShow fires when
                    // the impression is recorded.
                    listener.onAdShow();
                }

                @Override
                public void onClick(MBridgeIds mBridgeIds) {
                    listener.onAdClick();
                }

                @Override
                public void onLeaveApp(MBridgeIds mBridgeIds) {

                }

                @Override
                public void showFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void closeFullScreen(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onClose(MBridgeIds mBridgeIds) {
                    listener.onAdClose();
                }
            });
            advancedHandler.load();
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean loadCustomNative(String id, int dpWidth, int dpHeight, final AdEventListener listener) {
        PlacementIds ids = parsePlacement(id);
        if (ids == null) {
            return false;
        }
        try {
            Context context = AppContext.getContext();
            // Starts from the SDK's property map for these ids and adds request options; the keys
            // are SDK property names and must keep their exact spelling.
            Map<String, Object> map = MBNativeHandler.getNativeProperties(ids.placementId, ids.unitId);
            // Asks for a single campaign, which matches onAdLoaded below using only the first
            // element.
            map.put("ad_num", 1);
            // The video area is the full screen width by 200 dp, whatever dpWidth and dpHeight the
            // caller passed.
            int width = ScreenUtil.getScreenWidth(context);
            int height = ScreenUtil.dp2px(context, 200.0f);
            map.put("native_video_width", width);
            map.put("native_video_height", height);
            map.put("videoSupport", true);

            final MBNativeHandler nativeHandler = new MBNativeHandler(map, context);
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> list, int template) {
                    // An empty or null list fails the load.
                    if (CollectionUtils.isEmpty(list)) {
                        listener.onAdError(-1, "list is empty");
                        return;
                    }
                    // Only the first campaign is used; any others in the list are ignored.
                    Campaign campaign = list.get(0);

                    // The payload carries the handler, the campaign and the listener together,
                    // because showCustomNative builds its view from this payload alone.
                    AdPayload adPayload = new AdPayload(MintegralAdapter.this, "custom_native");
                    // An empty Bundle is set on the payload; the show-time extras are passed to
                    // showCustomNative separately.
                    adPayload.setExtras(new Bundle());
                    adPayload.setData(new MbNativeAdHolder(nativeHandler, campaign));
                    adPayload.setListener(listener);
                    // The payload, not the handler, is the loaded object, so isAdReady falls
                    // through to true for it, and showCustomNative and destroyAd unwrap it.
                    listener.onAdLoaded(adPayload);
                }

                @Override
                public void onAdLoadError(String message) {
                    listener.onAdError(-1, message);
                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {

                }

                @Override
                public void onAdClick(Campaign campaign) {
                    // The clicked Campaign is not read; any click is forwarded as a plain click.
                    listener.onAdClick();
                }

                @Override
                public void onLoggingImpression(int adSourceType) {
                    listener.onAdShow();
                }
            });
            nativeHandler.load();
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean loadRewardVideo(String id, final AdEventListener listener, boolean soundOn) {
        PlacementIds ids = parsePlacement(id);
        if (ids == null) {
            return false;
        }

        try {
            final MBRewardVideoHandler rewardHandler = new MBRewardVideoHandler(AppContext.getContext(), ids.placementId, ids.unitId);
            rewardHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    listener.onAdLoaded(rewardHandler);
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String message) {
                    listener.onAdError(-1, message);
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    listener.onAdShow();
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    listener.onAdClose();
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String message) {
                    listener.onAdError(-2, message);
                }

                @Override
                public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                    listener.onAdClick();
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    // The reward is granted on video completion rather than on close, and
                    // RewardInfo is never read. The completion is reported before the reward.
                    listener.onVideoComplete();
                    // The reward arguments are fixed (verified true, empty strings and -1) rather
                    // than taken from the SDK.
                    listener.onRewardVerify(true, "", -1, "");
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }
            });
            // Muted maps to 2 and unmuted to 1. showInterstitial uses the same mapping, so
            // change both together.
            rewardHandler.playVideoMute(soundOn ? 1 : 2);
            // Mute is set before load, so this load-time setting is the one the later show uses.
            rewardHandler.load();
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean showNative(AdBean adBean, ViewGroup container) {
        if (adBean.mObjectAd instanceof MBNativeAdvancedHandler) {
            // Precondition: the container must be inside an Activity, because its context is cast
            // to Activity directly.
            updateDialogActivity((Activity) container.getContext());

            // The ad view comes from the handler that loadNative delivered, sized there by
            // setNativeViewSize.
            View view = ((MBNativeAdvancedHandler) adBean.mObjectAd).getAdViewGroup();
            // The view is sized already, so the renderer only has to attach it to the container.
            return AdViewRenderer.addToContainer(view, container, adBean);
        }
        // Any other object type, including the AdPayload from loadCustomNative, is refused here
        // and the method returns false.
        return false;
    }

    @Override
    public boolean showCustomNative(AdBean adBean, ViewGroup container, Bundle extras) {
        // The bean, its ad object and its item must all be non-null before any view is built.
        if (adBean == null || adBean.mObjectAd == null || adBean.mIAdItem == null) {
            return false;
        }

        if (adBean.mObjectAd instanceof AdPayload) {
            updateDialogActivity((Activity) container.getContext());
            Context context = container.getContext();
            // The view is built from the whole payload, which carries the handler, the campaign
            // and the listener, together with the caller's extras.
            MintegralNativeView mintegralNativeView = new MintegralNativeView(context,
                    (AdPayload) adBean.mObjectAd,
                extras);
            return AdViewRenderer.addToContainer(mintegralNativeView, container, adBean);
        }
        // Ad objects that are not an AdPayload go to the base adapter's handling.
        return super.showCustomNative(adBean, container, extras);

    }

    @Override
    public boolean showSplash(AdBean adBean, ViewGroup container) {
        // The SDK draws the splash straight into the caller's container, so no AdViewRenderer step
        // is needed.
        if (adBean.mObjectAd instanceof MBSplashHandler) {
            updateDialogActivity((Activity) container.getContext());
            ((MBSplashHandler) adBean.mObjectAd).show(container);
            return true;
        }
        return false;
    }

    @Override
    public boolean showRewardVideo(AdBean adBean, Activity activity, boolean soundOn) {
        // soundOn is not read here; mute was already set at load time in loadRewardVideo.
        if (adBean.mObjectAd instanceof MBRewardVideoHandler) {
            updateDialogActivity(activity);
            ((MBRewardVideoHandler) adBean.mObjectAd).show();
            return true;
        }
        return false;
    }

    @Override
    public boolean showInterstitial(AdBean adBean, Activity activity) {
        if (adBean.mObjectAd instanceof MBNewInterstitialHandler) {
            updateDialogActivity(activity);
            // Unlike rewarded video, mute is chosen at show time from the item's sound setting.
            // For example, sound disabled gives muted true and playVideoMute(2), which must be set
            // before show().
            boolean muted = !adBean.mIAdItem.isSoundEnabled();
            ((MBNewInterstitialHandler) adBean.mObjectAd).playVideoMute(muted ? 2 : 1);
            ((MBNewInterstitialHandler) adBean.mObjectAd).show();
            return true;
        }
        return false;
    }

    /**
     * Hands the SDK a weak reference to the Activity that is about to show an ad, so the SDK does
     * not keep that Activity alive. Each show method calls this before displaying.
     */
    private void updateDialogActivity(Activity activity) {
        MBridgeSDKFactory.getMBridgeSDK().updateDialogWeakActivity(new WeakReference<Activity>(activity));
    }

    @Override
    public boolean destroyAd(AdBean adBean) {
        // Only the splash handler and the two native handlers are released. Interstitial and
        // reward handlers, and an AdPayload whose data is not an MbNativeAdHolder, fall through
        // untouched.
        if (adBean.mObjectAd instanceof MBSplashHandler) {
            ((MBSplashHandler) adBean.mObjectAd).onDestroy();
        } else if (adBean.mObjectAd instanceof MBNativeAdvancedHandler) {
            ((MBNativeAdvancedHandler) adBean.mObjectAd).release();
        } else if (adBean.mObjectAd instanceof AdPayload && ((AdPayload) adBean.mObjectAd).getData() instanceof MbNativeAdHolder) {
            ((MbNativeAdHolder) ((AdPayload) adBean.mObjectAd).getData()).handler.release();
        }
        // Returns true for every object type, whether or not anything was released.
        return true;
    }

    @Override
    public String getPlatformName() {
        // Constant platform key that identifies this adapter to the mediation layer.
        return "mintegral";
    }
}
