/*
 * Shows a banner ad inside a FrameLayout and refreshes it on a timer while the view, its window
 * and its display hint are all visible. Each refresh builds a BannerEventListener for the stored
 * config and asks the platform manager for a native banner. On load it builds a new child view
 * that slides in while the old one slides out and is then removed. The first constructor shows the
 * given payload at once; the second shows nothing until a refresh loads. Requests, loads,
 * failures, impressions, clicks and closes are reported with the id made at request time.
 */
package cm.mediation.china.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import cm.lib.LibInstanceProvider;
import cm.lib.core.impl.CountdownTimer;
import cm.lib.utils.DeviceUtils;
import cm.lib.utils.HashUtils;
import cm.lib.utils.JsonUtils;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.AdRecord;
import cm.mediation.china.bean.KsNativeAdHolder;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.utils.KsInitHelper;
import cm.mediation.china.util.GdtUtils;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.tt.cmmediationchina.R;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.json.JSONObject;


public class BannerAdView extends FrameLayout {

    /**
     * Seconds between refreshes; the first constructor defaults it to 20, and 0 turns refresh off.
     */
    private int refreshInterval;
    private int visibility;
    /**
     * windowVisibility and hint start at 0, which equals View.VISIBLE, so only visibility is read
     * from the view before the callbacks report changes.
     */
    private int windowVisibility;
    private int hint;
    private String adKey;
    private AdConfigSpec adConfig;
    private Animation slide_top;
    private Animation slide_bottom;
    private AdPlatformManager adRequestManager;
    private CountdownTimer refreshTimer;
    /**
     * 广告view
     * 用于切换
     */
    private View mOldView = null;
    private View mNewView = null;
    private Bundle extras;


    public BannerAdView(Context context, AdPayload payload, String adKey, AdConfigSpec adConfig, Bundle extras) {
        super(context);
        adRequestManager = payload.getAdManager();
        this.extras = extras;
        visibility = getVisibility();
        refreshInterval = payload.getExtras().getInt("refreshInterval", 20);
        this.adKey = adKey;
        this.adConfig = adConfig;
        addAdView(payload);
    }


    /**
     * @param adManager 工具类 使用里面的加载方法
     */
    public BannerAdView(Context context, AdRecord record, String adKey, AdConfigSpec adConfig,
                        AdPlatformManager adManager, Bundle extras) {
        super(context);
        adRequestManager = adManager;
        this.extras = extras;
        visibility = getVisibility();
        // Unlike the first constructor, no view is added here, so the banner stays empty until a
        // refresh loads one.
        refreshInterval = record.refreshInterval;
        this.adKey = adKey;
        this.adConfig = adConfig;

    }

    /**
     * 根据传进来的广告 创建view 添加到布局中
     *
     * @param bean
     */
    private void addAdView(AdPayload bean) {
        AdViewHolder holder = adRequestManager.createViewHolder(getContext(), extras, bean);
        if (holder != null) {
            holder.bindAd();
            addView(holder.getRootView());
        }
    }

    /**
     * 加载动画
     */

    private void loadAnimations(Context context) {
        slide_top = AnimationUtils.loadAnimation(context, R.anim.anim_slide_top);
        slide_bottom = AnimationUtils.loadAnimation(context, R.anim.anim_slide_bottom);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Changes to an ancestor's visibility also arrive here but are ignored, so visibility
        // tracks this view alone.
        if (changedView == this) {
            this.visibility = visibility;
            restartRefresh();
        }
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        this.hint = hint;
        restartRefresh();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.windowVisibility = visibility;
        restartRefresh();
    }

    /**
     * 开始广告轮播 可见且不被遮挡
     */
    private void restartRefresh() {
        // Stopping the old timer first keeps at most one timer running, and any state change
        // restarts the countdown from zero.
        cancelRefresh();
        if (visibility == VISIBLE
                && windowVisibility == VISIBLE
                && hint == VISIBLE) {
            refreshTimer = LibInstanceProvider.getInstance().createInstance(CountdownTimer.class);
            // A timer is still created when refreshInterval is 0 but never started; e.g. 20
            // seconds passes 20000 for both arguments.
            if (0 != refreshInterval) {
                refreshTimer.start(refreshInterval * 1000, refreshInterval * 1000, this::onRefreshTick);
            }
        }
    }

    private void onRefreshTick(long tick) {
        // Each tick issues a new request; the current banner stays on screen until that request
        // loads.
        requestAd();
    }

    /**
     * 定时器关闭
     */
    private void cancelRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    /**
     * 通过广告配置表 请求加载广告
     */
    private void requestAd() {
        if(null == adConfig || null == adRequestManager) return;
        // A fresh listener per request keeps each request's id and reports apart from earlier
        // ones.
        AdEventListener listener = new BannerEventListener(adKey,adConfig);
        String adType = adConfig.getAdType();
        int ret = -1;
        // Only "native_banner" configs issue a load; any other type leaves ret at -1, and the tick
        // does nothing.
        switch (adType) {
            case "native_banner":
                if (adRequestManager.loadNativeBanner(adConfig.getAdId(), refreshInterval, true,listener)) {
                    ret = 0;
                }
                break;
        }
        switch (ret) {
            case 0:
                // onLoadStart, which creates the request id, runs only when loadNativeBanner accepted the
                // request.
                listener.onLoadStart();
                break;

        }
    }

    class BannerEventListener implements AdEventListener {
        String requestId;
        private long lastVisible;
        private boolean masked;
        private AdConfigSpec mAdConfig = null;
        private String mAdKey;

        public BannerEventListener(String adKey,AdConfigSpec adConfig){
            mAdKey = adKey;
            mAdConfig = adConfig;
        }

        @Override
        public void onAdLoaded(Object object) {
            // The current first child is taken as the view to slide out, before the new one is
            // added.
            mOldView = getChildAt(0);
            reportEvent("loaded", null);
            Context context = getContext();
            // AdRecord data is rendered by the matching platform helper, while an AdPayload goes
            // through the manager's view holder, the same way the first constructor shows its ad.
            if (object instanceof AdRecord) {
                AdRecord ad = (AdRecord) object;
                if (ad.data instanceof NativeUnifiedADData) {
                    mNewView = GdtUtils.createNativeView(context, (NativeUnifiedADData) ad.data,extras);
                } else if (ad.data instanceof KsNativeAdHolder) {
                    mNewView = KsInitHelper.createNativeView(context, (KsNativeAdHolder) ad.data,extras);
                }
            } else if (object instanceof AdPayload) {
                AdPayload payload = (AdPayload) object;
                AdViewHolder holder = adRequestManager.createViewHolder(context, extras, payload);
                if (holder != null) {
                    holder.bindAd();
                    mNewView = holder.getRootView();
                }
            }
            showAnimation();
        }

        @Override
        public void onLoadStart() {
            requestId = generateRequestId();
            reportEvent("request", null);
        }

        @Override
        public void onAdError(int code, String msg) {
            // Failures are only reported with code and message; the current view stays on screen.
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("msg", msg);
            reportEvent("failed", bundle);
        }

        @Override
        public void onAdShow() {
            reportEvent("impression", null);
            if (masked) {
                reportEvent("mask_rate_impression", null);
            } else if (lastVisible > 0) {
                reportEvent("mask_time_impression", null);
            }
        }

        @Override
        public void onVideoComplete() {
            reportEvent("complete", null);
        }

        @Override
        public void onAdClick() {
            reportEvent("clicked", null);
        }

        @Override
        public void onAdClose() {
            reportEvent("close", null);
        }

        protected String generateRequestId() {
            // The id hashes the device id joined with the current time in milliseconds.
            return HashUtils.hash(DeviceUtils.getDeviceId(AppContext.getContext()) + System.currentTimeMillis());
        }

        /**
         * Every event carries the ad key, ad id, request id and ad type of the config given to
         * this listener.
         */
        protected void reportEvent(String event, Bundle bundle) {
            JSONObject data = AdViewRenderer.buildEvent(mAdKey, mAdConfig.getAdId(), requestId, mAdConfig.getAdType(), event);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Values are turned into strings by concatenation, so a null value is sent as
                    // "null".
                    JsonUtils.put(data, key, "" + bundle.get(key));
                }
            }
            AdViewRenderer.report(mAdConfig.getReportKey(), data);
        }
    }

    /**
     * 切换动画
     */
    private void showAnimation() {
        // Animations are loaded again on each switch, so listeners set for an earlier switch stay
        // on their own objects.
        loadAnimations(getContext());
        if (mOldView != null) {
            slide_top.setFillEnabled(true);
            // Fill after holds the old view at its final slid-out frame until it is hidden 50 ms
            // after the animation ends.
            slide_top.setFillAfter(true);
            mOldView.clearAnimation();
            slide_top.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // mOldView is read when the delay runs, so a later load can change which view
                    // gets hidden.
                    postDelayed(() -> {
                        if (mOldView != null) {
                            mOldView.setVisibility(View.GONE);
                        }
                    }, 50);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mOldView.startAnimation(slide_top);
        }

        if (mNewView != null) {
            // Added last, the new view draws above the old one while both animate.
            addView(mNewView);
            mNewView.clearAnimation();
            slide_bottom.setFillEnabled(true);
            slide_bottom.setFillAfter(true);
            slide_bottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                /**
                 * 操作延迟再次清除第一个view
                 */
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The 100 ms delay leaves the new view's final frame in place before the older
                    // children are removed.
                    postDelayed(() -> {
                        if (mNewView != null) {
                            mNewView.clearAnimation();
                        }
                        try {
                            if (getChildCount() > 1) {
                                // Removing from count - 2 downward keeps the last child, the
                                // newest view; e.g. with 3 children it removes index 1, then 0.
                                for (int i = getChildCount() - 2; i >= 0; i--) {
                                    removeViewAt(i);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 100);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNewView.startAnimation(slide_bottom);
        }
    }
}
