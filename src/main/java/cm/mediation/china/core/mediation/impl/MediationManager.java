/*
 * Runs ad mediation across several ad platform SDKs. It parses per-slot configs and plans from
 * JSON, starts SDK loads for plan cells, caches the loaded beans by plan coordinate, and passes
 * them to platform managers to show or open. Each ad key maps to a config. The config's plan key
 * maps to a plan that is shared by every ad key naming it, and each plan cell (column, row) holds
 * an AdConfigSpec that is loaded through the adapter its platform names. A request either walks
 * the plan row by row from a start row (loadFromPosition) or fires every cell at once and reports
 * after a wait (loadAllSlots), with planLoadCounts tracking in-flight loads per plan. Showing
 * picks a ready cached bean through findShowPosition and moves it from adBeans to planAds, where
 * releaseAds later destroys it; Deserialization must run first, since requests for keys with no
 * parsed config are refused.
 */
package cm.mediation.china.core.mediation.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cm.lib.core.im.ListenerManager;
import cm.lib.utils.ScreenUtil;
import cm.lib.utils.SpUtil;
import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;
import cm.logic.tool.TransparentActivity;
import cm.logic.utils.ChannelUtils;
import cm.mediation.china.AppContext;
import cm.mediation.china.activity.CMSplashAdActivity;
import cm.mediation.china.activity.PageViewAdActivity;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.ids.AppIdProvider;
import cm.mediation.china.utils.BaiduInitHelper;
import cm.mediation.china.util.GdtUtils;
import cm.mediation.china.util.GroMoreInitHelper;
import cm.mediation.china.utils.KsInitHelper;
import cm.mediation.china.util.MintegralInitHelper;
import cm.mediation.china.util.AdSdkHolder;
import cm.mediation.china.helper.RequestLogger;
import cm.mediation.china.helper.ShowLogger;
import cm.mediation.china.helper.ShumengHelper;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.mediation.in.IAdPlan;
import cm.mediation.china.core.mediation.in.IMediationConfig;
import cm.mediation.china.core.mediation.in.AdConfigPoint;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.mediation.china.core.mediation.in.AdListener;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 聚合广告逻辑核心: 负责聚合广告配置的加载, 广告加载, 以及广告的展示.
public class MediationManager extends ListenerManager<AdListener> implements AdEventCenter {
    // 各广告平台的管理实例, key为广告平台
    public Map<String, AdPlatformManager> adapters = null;
    // configs为聚合广告配置
    public Map<String, IMediationConfig> configs = null;
    // plans为广告位广告计划
    public Map<String, IAdPlan> plans = null;
    // 每个广告坐标对应的缓存广告
    public Map<AdConfigPoint, AdBean> adBeans = null;
    /**
     * Waterfall cursor per plan. loadWithPlan stores a fresh start point here, and
     * loadFromPosition moves that same object in place as it advances across cells and rows.
     */
    public Map<IAdPlan, MutableAdPoint> planPositions = null;
    /**
     * Beans that fetchAdBean took out of adBeans for display, grouped by plan, until releaseAds
     * destroys them and clears the list. Because the key is the plan, ads shown for different ad
     * keys that share one plan land in the same list.
     */
    public Map<IAdPlan, List<AdBean>> planAds = null;
    /**
     * In-flight loads per plan. Set to 0 when the wait time of an all-slots request runs out.
     */
    public Map<IAdPlan, Integer> planLoadCounts = null;

    /**
     * The last non-null object passed to Deserialization.
     */
    private JSONObject configJson;
    /**
     * Ad key of the last bean passed to openAd(Activity, AdBean). It is set before the platform
     * lookup, so it changes even when opening then fails.
     */
    private String currentAdKey;

    /**
     * Recomputed by parseCommonConfig from the channel block list. While false, requestAd and
     * fetchAdBean refuse every key.
     */
    private boolean adEnabled = true;
    /**
     * 是否从上次加载成功的广告所在行附近开始请求
     */
    private boolean requestTier = false;
    /**
     * 从上次加载成功的广告所在行向前回退的行数
     */
    private int chanceTier = 1;
    /**
     * 数盟广告百分比
     */
    private float shumengRate = 0.0f;
    /**是否启用数盟校验**/
    private boolean shumengEnabled = false;

    public MediationManager() {
        initMaps();
    }

    private void initMaps() {
        // adapters must exist before initAdapters runs, because that method puts into it directly.
        // The remaining maps are filled later by parsing, loading and showing.
        adapters = new HashMap();
        // 初始化所有广告平台的管理实例. 见initAdapters
        initAdapters();
        plans = new HashMap();
        configs = new HashMap();
        planLoadCounts = new HashMap();
        adBeans = new HashMap();
        planPositions = new HashMap();
        planAds = new HashMap();
    }

    // 支持多平台接入, 通过adapter来管理
    private void initAdapters() {
        AppContext app = AppContext.getInstance();
        // 接入的所有广告平台
        Class[] cls = app.getPlatformClasses();
        int size = cls.length;
        for (int i = 0; i < size; i++) {
            // Adapters are keyed by getPlatformName(). A later class reporting the same platform
            // replaces the earlier one.
            AdPlatformManager adapter = app.createInstance(AdPlatformManager.class, cls[i]);
            // 以广告平台为key保存
            adapters.put(adapter.getPlatformName(), adapter);
        }
    }

    // jsonobject反序列化
    @Override
    public void Deserialization(JSONObject jo) {
        if (jo == null) return;
        configJson = jo;
        // The platforms' app ids, read by the SDK init helpers
        AppContext.getInstance().createInstance(AppIdProvider.class).Deserialization(jo);
        parseConfigs(jo);
    }

    // jsonObject序列化
    @Override
    public JSONObject Serialization() {
        return null;
    }

    /**
     * 初始化各广告平台SDK
     */
    @Override
    public void initAdSdks() {
        Context context = AppContext.getContext();
        // These four SDKs are started without callbacks and are not counted in pendingInitCount.
        // Only the TT and Mintegral inits report completion back to onInitDone.
        if (!BaiduInitHelper.isInitialized()) {
            BaiduInitHelper.init(context);
        }
        if (!KsInitHelper.isInitialized()) {
            KsInitHelper.init(context);
        }
        if (!GdtUtils.isInitialized()) {
            GdtUtils.init(context);
        }
        if (!GroMoreInitHelper.isInitialized()) {
            GroMoreInitHelper.init(context);
        }
        // 初始化TT广告SDK
        if (!AdSdkHolder.isInitialized()) {
            // Counted before init starts so that onInitDone can tell when every callback-based SDK
            // has answered. Success and failure both count as done.
            pendingInitCount++;
            AdSdkHolder.init(context, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    onInitDone();
                }

                @Override
                public void fail(int code, String msg) {
                    EventLogger.e("mediation", "tt init fail:" + code + " " + msg);
                    onInitDone();
                }
            });
        }
        // 初始化Mintegral广告SDK
        if (!MintegralInitHelper.isInitialized()) {
            pendingInitCount++;
            MintegralInitHelper.init(context, new SDKInitStatusListener() {
                @Override
                public void onInitSuccess() {
                    onInitDone();
                }

                @Override
                public void onInitFail(String fail) {
                    EventLogger.e("mediation", "Mintegral init fail:" + fail);
                    onInitDone();
                }
            });
        }
    }
    /**
     * Number of SDK init callbacks still outstanding. It is raised in initAdSdks and lowered in
     * onInitDone.
     */
    int pendingInitCount = 0;

    // 广告sdk初始化完成
    private void onInitDone() {
        // Example: with both SDKs pending the count is 2. The first callback drops it to 1 and
        // returns; the second reaches 0 and notifies. When neither SDK needed init, no callback
        // arrives and nothing is posted from here.
        if (--pendingInitCount > 0) return;
        // 全部初始化完成后通知监听
        postNotifyListener(AdListener::onSdkInitFinished);
    }

    // 从配置中解析各广告位的聚合广告配置
    public boolean parseConfigs(JSONObject json) {
        if (json == null) {
            return false;
        } else {
            Iterator<String> iterator = json.keys();
            // 遍历所有广告位配置
            while (iterator.hasNext()) {
                // Every top-level key other than ids is taken as an ad key. Its value is read
                // twice: once as a MediationConfig and once as an AdPlan.
                String key = iterator.next();
                if ("ids".equals(key)) {
                    // 跳过ids
                } else {
                    // 广告位对应的聚合广告配置详情
                    MediationConfig mediationConfig = (MediationConfig) JsonUtils.getObject(json, key, IMediationConfig.class, MediationConfig.class);
                    // 广告位对应的广告计划
                    IAdPlan plan = JsonUtils.getObject(json, key, IAdPlan.class, AdPlan.class);
                    // A key is registered only when both parses succeed. A config whose plan has
                    // an empty plan key is still stored, but getPlan returns null for it, so
                    // requests for it load nothing.
                    if (mediationConfig != null && plan != null) {
                        // 设置AdKey: 对应广告位key
                        mediationConfig.setAdKey(key);
                        configs.put(key, mediationConfig);

                        if (!TextUtils.isEmpty(plan.getPlanKey())) {
                            // 设置PlanKey. PlanKey对应配置plan对应的唯一key
                            mediationConfig.setPlanKey(plan.getPlanKey());
                            // Several ad keys may name the same plan key. The plan parsed last
                            // under that key replaces earlier ones, and all of those configs then
                            // resolve to it.
                            plans.put(plan.getPlanKey(), plan);
                            EventLogger.d("plan_key", key + ":" + plan.getPlanKey());
                        }
                    }
                }
            }
        }
        // Returns false only for null input. Keys that fail to parse are skipped without any
        // error.
        return true;
    }

    // 根据广告平台key, 设置广告平台开关
    @Override
    public void setPlatformEnabled(boolean enabled, String platformKey) {
        // Unknown platform keys are ignored.
        AdPlatformManager adPlatformManager = adapters.get(platformKey);
        if (null != adPlatformManager) {
            adPlatformManager.setEnabled(enabled);
        }
    }

    // 解析广告的通用配置
    @Override
    public void parseCommonConfig(JSONObject appConfig) {
        List<String> noAdChannels = new ArrayList<>();
        // 解析no_ad_channel_list: 广告屏蔽渠道
        JsonUtils.optList(appConfig, "no_ad_channel_list", noAdChannels, String.class, null, null);
        // 当前渠道在屏蔽列表中时关闭广告
        adEnabled = ChannelUtils.channel == null || !noAdChannels.contains(ChannelUtils.channel);
        // 是否从上次加载成功的广告所在行附近开始请求
        requestTier = JsonUtils.getValue(appConfig, "request_tier", false);
        // 向前回退的行数
        chanceTier = JsonUtils.getValue(appConfig, "chance_tier", 1);
        // 得到数盟广告百分比
        shumengRate = JsonUtils.getValue(appConfig, "shumeng_ad_rate", 0.0f);
        // 数盟广告
        shumengEnabled = JsonUtils.getValue(appConfig, "shumeng_ad", false);
    }

    // 根据广告平台key, 获取广告平台管理实例
    public AdPlatformManager getAdapter(String key) {
        return adapters.get(key);
    }

    /**
     * 是否有高优广告已经就绪，用于低优广告的瀑布流判断
     *
     * @param key 广告位key
     * @return 高优位置中是否有已就绪的广告
     */
    public boolean isPreferredReady(String key) {
        // Scans only the preferred block: rows 0 to getPreferredY()-1, and in each row the first
        // getPreferredX(row) columns. Cached beans found there that are not ready are removed as a
        // side effect. loadWithPlan skips the request when this returns true.
        IAdPlan adPlan = getPlan(key);
        if (adPlan == null) return false;
        // 得到高优的行数
        final int y = adPlan.getPreferredY();
        // One point object is reused for every lookup and moved with setPosition().
        final MutableConfigPoint position = new MutableConfigPoint(adPlan);
        for (int row = 0; row < y; row++) {
            // 得到该行高优的列数
            int x = adPlan.getPreferredX(row);
            for (int col = 0; col < x; col++) {
                position.setPosition(col, row);
                if (isCachedAdReady(position)) {
                    return true;
                } else {
                    removeAdBean(position);
                }
            }
        }
        return false;
    }

    // 根据广告位key获取该广告位的广告计划
    public IAdPlan getPlan(String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            return null;
        } else {
            // 根据广告位key得到聚合广告配置
            IMediationConfig mediationConfig = configs.get(adKey);
            if (mediationConfig == null) return null;
            // 得到该聚合广告配置对应的广告位广告计划key
            String planKey = mediationConfig.getPlanKey();
            if (TextUtils.isEmpty(planKey)) return null;
            return plans.get(planKey);
        }
    }

    /**
     * 广告位是否有已加载完成的广告
     */
    @Override
    public boolean isAdLoaded(String adKey) {
        // Scans every cell row by row and returns at the first ready one; cells checked before it
        // that are not ready lose their cached bean. Since the cache is keyed by plan coordinates,
        // every ad key on the same plan gets the same answer.
        IAdPlan adPlan = getPlan(adKey);
        if (adPlan == null) return false;
        final MutableConfigPoint position = new MutableConfigPoint(adPlan);
        for (int y = 0; y < adPlan.getYSize(); y++) {
            for (int x = 0; x < adPlan.getXSize(y); x++) {
                position.setPosition(x, y);
                if (isCachedAdReady(position)) {
                    return true;
                } else {
                    removeAdBean(position);
                }
            }
        }
        return false;
    }

    // 根据广告坐标, 判断该坐标的缓存广告是否就绪
    private boolean isCachedAdReady(AdConfigPoint position) {
        // Callers pass a reused MutableConfigPoint. Finding a bean stored under another point
        // object therefore relies on the map key's equals and hashCode matching across the point
        // classes.
        if (position == null) return false;
        // 得到该坐标的缓存广告
        AdBean ad = adBeans.get(position);
        // An entry is ready only if the bean reports ready, its item is not at its impression
        // limit, its platform is registered, and that platform accepts the SDK object.
        if (ad != null && ad.isReady()) {
            if (ad.mIAdItem.isImpressionLimited()) {
                return false;
            }
            // 得到广告对应的广告平台管理
            AdPlatformManager platform = adapters.get(ad.mIAdItem.getPlatform());
            if (null == platform) return false;
            // 由广告平台判断广告SDK对应的广告对象是否有效
            return platform.isAdReady(ad.mObjectAd);
        }
        return false;
    }

    // 判断某行是否已有就绪的广告, 未就绪的缓存被移除
    public boolean hasReadyAdInRow(IMediationConfig config, int row) {
        // loadFromPosition uses this to stop the waterfall at a row that already holds a ready ad.
        // Like the other scans, it drops unready beans it passes.
        if (config == null) {
            return false;
        }
        // 得到该adKey对应的广告计划
        IAdPlan plan = getPlan(config.getAdKey());
        if (plan == null) return false;
        // 得到该行的列数
        int count = plan.getXSize(row);
        final MutableConfigPoint position = new MutableConfigPoint(plan, 0, 0);
        for (int x = 0; x < count; x++) {
            position.setPosition(x, row);
            if (isCachedAdReady(position)) {
                return true;
            } else {
                removeAdBean(position);
            }
        }
        return false;
    }

    // 判断某行的高优位置是否已有就绪的广告, 未就绪的缓存被移除
    public boolean hasReadyPreferredAdInRow(IMediationConfig config, int row) {
        // Resolves the plan from the config's own plan key instead of going through getPlan, and
        // checks only the preferred columns of the given row.
        if (config == null) return false;
        // 根据广告配置获取广告计划表
        String planKey = config.getPlanKey();
        if (TextUtils.isEmpty(planKey)) return false;
        IAdPlan plan = plans.get(planKey);
        if (plan == null) return false;
        // 得到该行高优的列数
        int count = plan.getPreferredX(row);
        final MutableConfigPoint position = new MutableConfigPoint(plan, 0, 0);
        for (int x = 0; x < count; x++) {
            position.setPosition(x, row);
            if (isCachedAdReady(position)) {
                return true;
            } else {
                removeAdBean(position);
            }
        }
        return false;
    }

    // 判断当前adKey对应的广告是否在加载中
    @Override
    public boolean isAdLoading(String adKey) {
        IAdPlan plan = getPlan(adKey);
        if (plan == null) return false;
        // The count is kept per plan, so a load started for one ad key makes every other ad key on
        // the same plan report loading as well.
        if (planLoadCounts.containsKey(plan)) {
            Integer count = planLoadCounts.get(plan);
            // A null or non-positive count means not loading. notifyLoadResult stores 0 on
            // timeout.
            return !(count == null || count <= 0);
        }
        return false;
    }

    // 请求广告, 宽度为屏幕宽度, 高度为0
    @Override
    public boolean requestAd(String adKey, String scene) {
        Context context = AppContext.getContext();
        // The screen width is converted to dp. A height of 0 is passed through unchanged to the
        // platform load calls.
        int width = ScreenUtil.px2dp(context, ScreenUtil.getScreenWidth(context));
        return requestAd(adKey, scene, width, 0, null);
    }

    // 请求广告, 指定宽高
    @Override
    public boolean requestAd(String adKey, String scene, int wantWidth, int wantHeight) {
        return requestAd(adKey, scene, wantWidth, wantHeight, null);
    }

    // 带extra的广告请求, 宽度为屏幕宽度, 高度为0
    @Override
    public boolean requestAd(String adKey, String scene, Object initExtra) {
        Context context = AppContext.getContext();
        int width = ScreenUtil.px2dp(context, ScreenUtil.getScreenWidth(context));
        return requestAd(adKey, scene, width, 0, initExtra);
    }

    private long lastTransparentTime = 0;
    // 没有当前Activity时打开透明Activity, 10秒内最多打开一次
    private void startTransparentActivity() {
        // Example: a call at time t starts the activity, calls up to t+10000 ms are skipped, and
        // the next call after that may start it again. Nothing happens while any activity is
        // current.
        if(AppContext.currentActivity == null && System.currentTimeMillis() - lastTransparentTime > 10 * 1000) {
           TransparentActivity.start(AppContext.getContext());
           lastTransparentTime = System.currentTimeMillis();
        }
    }
    // 请求广告, 需要请求的adKey, 当前场景, 指定width, height, extra. 广告sdk请求入口
    public boolean requestAd(String adKey, String scene, int width, int height, Object initExtra) {
        // Checks run in a fixed order, and each refusal is logged with its reason. The transparent
        // activity is started before the shumeng, config, scene and loading checks, so it may open
        // even when the request is then refused.
        if (!adEnabled) {
            // 统计没有进行广告加载原因
            RequestLogger.log(adKey, scene, false,"ad disable");
            return false;
        }
        if (TextUtils.isEmpty(adKey) || TextUtils.isEmpty(scene)) {
            RequestLogger.log(adKey, scene, false,"key or scene is null");
            return false;
        }
        startTransparentActivity();
        if (shumengEnabled && !ShumengHelper.isAllowed()) {
            RequestLogger.log(adKey, scene, false,"shumeng disable");
            return false;
        }
        // The rate is pushed to ShumengHelper on every request that gets past the shumeng check.
        ShumengHelper.updateRate(shumengRate);
        // 获取到聚合广告配置
        IMediationConfig config = getConfig(adKey);
        if (config == null) {
            RequestLogger.log(adKey, scene, false,"config is null");
            return false;
        }
        // 判断当前场景是否支持进行广告加载
        boolean isSupport = config.isSupportRequestScene(scene);
        if (!isSupport) {
            RequestLogger.log(adKey, scene, false,"don't support scene");
            return false;
        }
        // Refuses a new request while the plan has loads in flight, including requests made under
        // other ad keys that share the plan.
        boolean isLoadAd = isAdLoading(adKey);
        if (isLoadAd) {
            RequestLogger.log(adKey, scene, false,"ad is loading");
            return false;
        }
        // 是否同时请求所有位置的广告
        boolean isAll = config.isAdvOpen();
        // 得到加载结果
        return isAll ? loadAllSlots(config, scene, width, height, initExtra) : loadWithPlan(config, scene, width, height, initExtra);
    }

    // 按广告计划逐行加载广告
    private boolean loadWithPlan(IMediationConfig config, String scene, int width, int height, Object initExtra) {
        // A ready ad in the preferred block ends the request with false, and nothing is loaded.
        // Otherwise the plan's cursor is replaced by the start point from getInitialPosition, so
        // each request begins the waterfall again instead of resuming where the last one stopped.
        boolean ret = false;
        String adKey = config.getAdKey();
        // 判断高优广告是否已经加载就绪
        boolean ready = isPreferredReady(adKey);
        String result = "";
        if (ready) {
            result = "preferred ad loaded";
        } else {
            IAdPlan plan = getPlan(adKey);
            if (null != plan) {
                // 记录该广告计划开始加载的位置
                planPositions.put(plan, getInitialPosition(adKey));
                ret = loadFromPosition(config, plan, width, height, initExtra);
                result = "detail";
            } else {
                result = "ad plan is null";
            }
        }
        RequestLogger.log(adKey, scene, ret, result);
        return ret;
    }

    /**
     * Fires a load for every cell that lacks a ready bean, then schedules a single result dispatch
     * after the config's wait time.
     */
    private boolean loadAllSlots(IMediationConfig config, String scene, int width, int height, Object initExtra) {
        boolean ret = false;
        String adKey = config.getAdKey();
        IAdPlan plan = getPlan(adKey);
        if (null == plan) {
            RequestLogger.log(adKey, scene, false,"ad plan is null");
            return ret;
        } else {
            // 同时请求广告计划中所有位置的广告
            final MutableConfigPoint position = new MutableConfigPoint(plan,new MutableAdPoint());
            for (int y = 0; y < plan.getYSize(); y++) {
                for (int x = 0; x < plan.getXSize(y); x++) {
                    position.setPosition(x, y);
                    if (!isCachedAdReady(position)) {
                        removeAdBean(position);
                        AdConfigSpec item = plan.getAdItem(position);
                        if (item != null) {
                            // ret becomes true as soon as any cell has an item, even if loadItem
                            // then refuses it. The load count only grows for loads that actually
                            // started.
                            ret = true;
                            UnModifyConfigPoint adConfigPoint = new UnModifyConfigPoint(plan, position);
                            // 构造广告监听, 持有广告配置及坐标, 用于广告加载完成的处理
                            AdLoadListener listener = new AdLoadListener(this, config, adConfigPoint, item, width, height, initExtra);
                            // handle load
                            boolean success = loadItem(item, listener, width, height);
                            if (success) {
                                // 累加加载中数量
                                addLoadCount(plan, 1);
                                listener.onLoadStart();
                            }
                        }
                    }

                }
            }
            // If every cell was ready or had no item, no timer is posted and the request reports
            // false.
            if (ret) {
                // 等待时间到后, 如果该广告位仍在加载中则分发加载结果
                mHandler.postDelayed(() -> notifyLoadResult(adKey,plan,config,width,height,initExtra), config.getAdvWaitTime());

            }
            return ret;
        }
    }

    /**
     * Runs once per loadAllSlots request after the wait time. If loads are still counted, the
     * count is forced to 0 so that isAdLoading turns false and a new request can start. Each
     * listener is then told loaded or failed, based on what is cached at that moment. If the count
     * has already fallen to 0 or below, nothing is dispatched here.
     */
    private void notifyLoadResult(String adKey, IAdPlan plan, IMediationConfig config, int width, int height, Object initExtra) {
        if (isAdLoading(adKey)) {
            // 请求时间内此广告未加载完成，置空
            planLoadCounts.put(plan, 0);
            notifyListener(listener -> dispatchLoadResult(config,width,height,initExtra,adKey,listener));
        }
    }

    // 分发该广告加载结果, 同一广告计划的其他广告位也一并通知
    private void dispatchLoadResult(IMediationConfig config, int width, int height, Object initExtra, String adKey, AdListener listener) {
        // One entry object is reused. After the requesting config is reported, the entry's config
        // field is switched to each other config with the same plan key, so every ad key on the
        // plan gets a callback. isAdLoaded is evaluated once per listener and clears unready cells
        // as it scans.
        AdEntryImpl info = new AdEntryImpl(config, null, null, width, height, initExtra, "");
        if (isAdLoaded(adKey)) {
            listener.onAdLoaded(info);
            for (String key : configs.keySet()) {
                IMediationConfig other = configs.get(key);
                if (other == null || config == other) continue;
                if (TextUtils.equals(config.getPlanKey(), other.getPlanKey())) {
                    info.config = other;
                    listener.onAdLoaded(info);
                }
            }
        } else {
            listener.onAdFailed(info);
            for (String key : configs.keySet()) {
                IMediationConfig other = configs.get(key);
                if (other == null || config == other) continue;
                if (TextUtils.equals(config.getPlanKey(), other.getPlanKey())) {
                    info.config = other;
                    listener.onAdFailed(info);
                }
            }
        }
    }

    // 计算开始加载的位置: 从上次加载成功的广告所在行向前回退chanceTier行
    private MutableAdPoint getInitialPosition(String adKey) {
        // Example: with request_tier on, chance_tier 1 and the last-loaded id found in row 3, the
        // start row is 2. An id found in row 0 gives -1, which is clamped to 0. An id that is in
        // no cell leaves row 0. The column is always 0.
        if (!requestTier) {
            return new MutableAdPoint(0, 0);
        } else {
            // The id saved under adKey + "_last_loaded" is compared with each cell's ad id.
            String lastLoaded = SpUtil.getString(adKey + "_last_loaded", "");
            if (TextUtils.isEmpty(lastLoaded)) {
                return new MutableAdPoint(0, 0);
            } else {
                IAdPlan plan = getPlan(adKey);
                if (plan == null) return new MutableAdPoint(0, 0);

                int y = 0;
                MutableAdPoint position = new MutableAdPoint();
                for (int row = 0; row < plan.getYSize(); row++) {
                    for (int col = 0; col < plan.getXSize(row); col++) {
                        position.setPosition(col, row);
                        AdConfigSpec spec = plan.getAdItem(position);
                        // break leaves only the column loop, so a later row holding the same id
                        // can still replace y.
                        if (TextUtils.equals(spec.getAdId(), lastLoaded)) {
                            y = row - chanceTier;
                            break;
                        }
                    }
                }
                if (y < 0) {
                    y = 0;
                }
                // Clamps to the last row. For example, a negative chance_tier applied to the
                // bottom row would otherwise push y past it.
                if (y > plan.getYSize() - 1) {
                    y = plan.getYSize() - 1;
                }
                return new MutableAdPoint(0, y);
            }
        }
    }

    /**
     * 从指定位置开始加载广告，如果本行有加载的广告，则直接返回，否则加载下一行
     *
     * @return 是否是加载了广告
     */

    public boolean loadFromPosition(IMediationConfig config, IAdPlan adPlan, int width, int height, Object initExtra) {
        // Works on the point stored in planPositions, changes it in place, and recurses one row
        // down whenever a row starts no load. Example with three rows: row 0 has no cell whose
        // load starts, so the cursor moves to (0,1); row 1 starts a load, the count grows, and
        // true is returned with the cursor left on row 1. The walk stops with false when the row
        // is past the plan or already holds a ready ad.
        if (null == adPlan) return false;
        // 获取当前加载位置
        MutableAdPoint position = planPositions.get(adPlan);
        if (null == position) return false;
        if (!adPlan.isAdPointExist(position)) {
            return false;
        }
        // 当前行
        int y = position.getColumn();
        // 该行已有就绪的广告时不再请求
        if (hasReadyAdInRow(config, y)) {
            return false;
        }
        // 获取该行有多少个广告位置
        int size = adPlan.getXSize(y);
        // position and temp are set to the same cell on every iteration. position is the stored
        // cursor, while temp carries the plan for the cache and item lookups.
        final MutableConfigPoint temp = new MutableConfigPoint(adPlan, position);
        boolean loaded = false;
        // 对该行所有位置尝试进行广告加载
        for (int x = 0; x < size; x++) {
            position.setPosition(x, y);
            temp.setPosition(x, y);
            // 该位置没有就绪的广告时进行请求
            if (!isCachedAdReady(temp)) {
                removeAdBean(temp);
                // 获取该位置的广告配置
                AdConfigSpec item = adPlan.getAdItem(temp);
                if (item != null) {
                    // A new point object is built for each slot's task, because temp keeps moving
                    // as the loop goes on.
                    UnModifyConfigPoint adConfigPoint = new UnModifyConfigPoint(adPlan, temp);
                    // 构造广告监听, 持有广告配置及坐标, 用于广告加载完成的处理
                    AdLoadTask task = new AdLoadTask(this, config, adConfigPoint, item, width, height, initExtra);
                    boolean success = loadItem(item, task, width, height);
                    if (success) {
                        loaded = true;
                        // 累加加载中数量
                        addLoadCount(adPlan, 1);
                        task.onLoadStart();
                        // Only the waterfall path starts the 10 s failure timer; loadAllSlots does
                        // not.
                        task.start();
                    }
                }
            }

        }
        if (loaded) {
            return true;
        } else {
            // Moves the cursor to the start of the next row. isAdPointExist on the recursive call
            // ends the walk after the last row.
            position.setPosition(0, y + 1);
            return loadFromPosition(config, adPlan, width, height, initExtra);
        }
    }

    /**
     * Every scan calls this for cells whose bean is missing or not ready, so stale SDK objects
     * leave the cache as soon as they are seen.
     */
    public void removeAdBean(AdConfigPoint position) {
        adBeans.remove(position);
    }

    // 累加广告计划的加载中数量
    public void addLoadCount(IAdPlan plan, int delta) {
        // A missing count is treated as 0. delta may be negative.
        Integer count = planLoadCounts.get(plan);
        if (null == count) count = 0;
        // Example: the first load on a plan stores 0 + 1 = 1.
        planLoadCounts.put(plan, count + delta);
    }

    // 根据配置的广告类型, 调用对应广告平台的SDK进行广告加载并返回加载状态
    private boolean loadItem(AdConfigSpec adConfigSpec, AdEventListener adEventListener, int width, int height) {
        boolean ret = false;
        // A missing ad id or an item at its impression limit fails before any platform is touched.
        if (null == adConfigSpec || TextUtils.isEmpty(adConfigSpec.getAdId())) {
            return ret;
        }
        if (adConfigSpec.isImpressionLimited()) {
            return ret;
        }
        String key = adConfigSpec.getAdType();
        // 类型带有比例后缀(如 draw_ad_1-1)时, 宽度取屏宽的5/6, 高度按比例计算
        if (!TextUtils.isEmpty(key) && key.contains("-")) {
            // Example for draw_ad_2-3: the type splits at the last underscore into key draw_ad and
            // suffix 2-3. Width becomes five sixths of the screen width in dp, say 300, and height
            // becomes 1.5 times that, 450; 3-2 would give 200 and 1-1 gives 300. Any hyphen sets
            // this width even when the suffix matches no case, and then the height stays as passed
            // in.
            int index = key.lastIndexOf("_");
            width = ScreenUtil.px2dp(AppContext.getContext(), ScreenUtil.getScreenWidth(AppContext.getContext()) * 5 / 6.0f);
            if (index > 0 && index < key.length()) {
                String subAd = key.substring(index + 1);
                switch (subAd) {
                    case "1-1":
                        height = width;
                        break;
                    case "2-3":
                        height = (int) (1.5f * width);
                        break;
                    case "3-2":
                        height = (int) (width * 2.0f / 3.0f);
                        break;
                }
                key = key.substring(0, index);
            }

        }
        // 解析当前广告平台
        AdPlatformManager platform = adapters.get(adConfigSpec.getPlatform());
        // An unknown or disabled platform, or a type not listed below, leaves ret false and
        // nothing is loaded.
        if (platform != null && platform.isEnabled()) {
            // 按广告类型加载
            switch (key) {
                case "fullscreen_video":
                    ret = platform.loadFullScreenVideo(adConfigSpec.getAdId(), adEventListener, adConfigSpec.isSoundEnabled());
                    break;
                case "banner":
                    ret = platform.loadBanner(adConfigSpec.getAdId(), adConfigSpec.getRefreshInterval(), adConfigSpec.getBannerSize(), width, height, adEventListener);
                    break;
                case "rewarded_video":
                    ret = platform.loadRewardVideo(adConfigSpec.getAdId(), adEventListener, adConfigSpec.isSoundEnabled());
                    break;
                case "native_banner":
                    ret = platform.loadNativeBanner(adConfigSpec.getAdId(), adConfigSpec.getRefreshInterval(), false, adEventListener);
                    break;
                case "interstitial_full":
                    ret = platform.loadInterstitialFull(adConfigSpec.getAdId(), width, height, adEventListener);
                    break;
                case "native":
                    ret = platform.loadNative(adConfigSpec.getAdId(), width, height, adEventListener);
                    break;
                case "splash":
                    ret = platform.loadSplash(adConfigSpec.getAdId(), adEventListener);
                    break;
                case "nativevertical_video":
                    ret = platform.loadNativeVerticalVideo(adConfigSpec.getAdId(), adEventListener);
                    break;
                case "interstitial":
                    ret = platform.loadInterstitial(adConfigSpec.getAdId(), width, height, adEventListener);
                    break;
                case "custom_native":
                    ret = platform.loadCustomNative(adConfigSpec.getAdId(), width, height, adEventListener);
                    break;
                case "custom_splash":
                    ret = platform.loadCustomSplash(adConfigSpec.getAdId(), adEventListener);
                    break;
                case "draw_ad":
                    ret = platform.loadDrawAd(adConfigSpec.getAdId(), width, height, adEventListener);
                    break;
            }
        }
        return ret;
    }

    /**
     * 在有缓存的情况下，默认会从广告队列中找到广告并调用展示
     * 展示广告，返回是否展示成功
     */

    @Override
    public boolean showAd(String adKey, ViewGroup container) {
        // Shows the ad with no extra bundle.
        return showAd(adKey, container, null);
    }

    /**
     * 寻找可以展示的位置
     * <p>
     * 1. 循环展示时从上次展示位置的下一个开始找起
     * 2. 顺序找
     */
    private UnModifyConfigPoint findShowPosition(String adKey) {
        // The last shown column per plan and row is kept in SpUtil, so the rotation survives
        // restarts and is shared by ad keys on the same plan. Rows are tried top to bottom, and
        // the first ready cell wins.
        IAdPlan plan = getPlan(adKey);
        IMediationConfig config = getConfig(adKey);
        if (plan == null || config == null) return null;
        final MutableConfigPoint position = new MutableConfigPoint(plan, 0, 0);
        int y = plan.getYSize();
        for (int row = 0; row < y; row++) {
            int x = plan.getXSize(row);
            int startX = getSavedShowPos(plan, row);
            // With loop show, the search starts one column past the last shown one; a row with no
            // saved column reads -1 and so starts at 0. Example with 3 columns: saved 1 gives
            // start 2, which is checked before falling back to 0..2. Saved 2 gives 3, which is not
            // over 3, so the first loop checks nothing and the fallback covers the row.
            if (config.isLoopShow()) {
                startX++;
                if (startX > x) {
                    startX = 0;
                }
            } else {
                startX = 0;
            }
            // 从上一个位置开始寻找，找不到再从头找
            if (startX > 0) {
                for (int col = startX; col < x; col++) {
                    position.setPosition(col, row);
                    if (isCachedAdReady(position)) {
                        // 保存展示的col
                        saveShowPos(plan, col, row);
                        return new UnModifyConfigPoint(plan, col, row);
                    } else {
                        removeAdBean(position);
                    }
                }
            }
            // 循环显示的时候，显示失败后从头找，非循环显示的时候，startX肯定是0
            for (int col = 0; col < x; col++) {
                position.setPosition(col, row);
                if (isCachedAdReady(position)) {
                    // 保存展示的position
                    saveShowPos(plan, col, row);
                    return new UnModifyConfigPoint(plan, col, row);
                } else {
                    removeAdBean(position);
                }
            }
        }
        return null;
    }

    private int getSavedShowPos(IAdPlan plan, int row) {
        // Example: plan key p1 and row 2 give p1_2_adv_show_pos. A value of -1 means nothing has
        // been shown yet in that row.
        String key = plan.getPlanKey() + "_" + row + "_adv_show_pos";
        return SpUtil.getInt(key, -1);
    }

    private void saveShowPos(IAdPlan plan, int col, int row) {
        String key = plan.getPlanKey() + "_" + row + "_adv_show_pos";
        SpUtil.putInt(key, col);
    }

    /**
     * 展示广告，返回是否展示成功
     *
     */

    public boolean showAd(AdBean adItem, ViewGroup container, Bundle initExtra) {
        // Handles only in-container types. Full-screen types such as interstitial or
        // rewarded_video match no case here and return false; they go through openAd instead.
        // Platform exceptions are caught, logged with their message, and reported as false.
        if (adItem == null) return false;
        AdConfigSpec item = adItem.mIAdItem;
        String key = item.getPlatform();
        AdPlatformManager manager = adapters.get(key);
        if (manager == null) return false;

        boolean result = false;
        // The ratio suffix is dropped, so draw_ad_1-1 is shown as draw_ad.
        String type = baseType(item.getAdType());

        String error = "";
        try {
            switch (type) {
                case "banner":
                    result = manager.showBanner(adItem, container);
                    break;
                case "native_banner":
                    result = manager.showNativeBanner(adItem, container, initExtra);
                    break;
                case "native":
                    result = manager.showNative(adItem, container);
                    break;
                case "splash":
                    result = manager.showSplash(adItem, container);
                    break;
                case "nativevertical_video":
                    result = manager.showNativeVerticalVideo(adItem, container);
                    break;
                case "custom_native":
                    result = manager.showCustomNative(adItem, container, initExtra);
                    break;
                case "custom_splash":
                    result = manager.showCustomSplash(adItem, container);
                    break;
                case "draw_ad":
                    result = manager.showDrawAd(adItem,container);
                    break;
            }
        } catch (Exception e) {
            error = e.getMessage();
        }
        ShowLogger.logDetail(adItem.mAdKey, result, "detail result", key, type, error);
        return result;
    }

    /**
     * 展示广告，返回是否展示成功
     */

    public boolean showAd(String adKey, ViewGroup container, Bundle initExtra) {
        if (container == null) {
            ShowLogger.log(adKey, false, "container is null");
            return false;
        }
        if (shumengEnabled && !ShumengHelper.isAllowed()) {
            ShowLogger.log(adKey, false, "shumeng disable");
            return false;
        }
        // fetchAdBean removes the bean from the cache before it is shown. If showing then fails,
        // the bean is not put back into adBeans and remains only in planAds.
        AdBean adItem = fetchAdBean(adKey, null);
        return showAd(adItem, container, initExtra);
    }

    // 从缓存中移除并返回该坐标的广告
    private AdBean takeAdBean(AdConfigPoint position) {
        // Returns the removed bean, or null when the cell held none.
        if (position == null) return null;
        return adBeans.remove(position);
    }

    /**
     * 获取广告对象
     */
    // 获取广告位已加载完成的AdBean, 用于展示
    private AdBean fetchAdBean(String adKey, String supportScene) {
        // A null or empty scene skips the scene check, which showAd(String, ...) relies on; openAd
        // always passes a scene.
        if (!adEnabled) {
            ShowLogger.log(adKey, false, "adEnable is false");
            return null;
        }
        if (TextUtils.isEmpty(adKey)) {
            ShowLogger.log(adKey, false, "key is null");
            return null;
        }
        IMediationConfig config = getConfig(adKey);
        if (config == null) {
            ShowLogger.log(adKey, false, "config of key:" + adKey + " is null");
            return null;
        }
        boolean isSupport = TextUtils.isEmpty(supportScene) || config.isSupportShowScene(supportScene);
        if (!isSupport) {
            ShowLogger.log(adKey, false, "dont support scene:" + supportScene);
            return null;
        }
        // 根据策略顺序找到该广告位对应的广告坐标
        UnModifyConfigPoint position = findShowPosition(adKey);
        if (position == null) {
            ShowLogger.log(adKey, false, "no cache");
            return null;
        }
        // 根据广告坐标得到已经加载完成的广告
        AdBean ad = adBeans.get(position);
        if (ad == null || ad.mIAdItem == null) {
            ShowLogger.log(adKey, false, "ad item is null");
            return null;
        }
        AdConfigSpec item = ad.mIAdItem;
        String key = item.getPlatform();
        if (TextUtils.isEmpty(key)) {
            ShowLogger.log(adKey, false, "platform is null");
            return null;
        }
        AdPlatformManager platform = adapters.get(key);
        if (platform == null) {
            ShowLogger.log(adKey, false, "not support this platform :"+key);
            return null;
        }
        // This limit check comes after findShowPosition has saved the chosen column. A refusal
        // here therefore still advances the loop-show rotation, while the bean stays cached.
        if (!config.canShowAd()) {
            ShowLogger.log(adKey, false, "adKey impression limit:" + adKey);
            return null;
        }
        // 从缓存中移除该广告, 由外层调用显示广告
        takeAdBean(position);
        // Kept with its plan until releaseAds destroys it
        List<AdBean> planList = planAds.get(position.getPlan());
        if (planList == null) planAds.put(position.getPlan(), planList = new ArrayList<>());
        planList.add(ad);
        // The entry held by the bean's listener is pointed at the requesting config, so later
        // callbacks name the ad key that showed the bean even when it was loaded for another key
        // on the same plan. This cast requires the listener to be an AdListenerBase.
        ad.mAdKey = adKey;
        ((AdListenerBase) ad.mIAdPlatformMgrListener).info.config = config;
        return ad;
    }

    /**
     * 打开广告位对应的广告，透明页面打开，全屏广告界面打开
     *
     */
    @Override
    public boolean openAd(Activity activity, String adKey, String scene) {
        // Unlike showAd, a scene is required here, and fetchAdBean checks it against the config's
        // show scenes.
        if (TextUtils.isEmpty(scene)) {
            ShowLogger.log(adKey, false, "strScene is null");
            return false;
        }
        if (shumengEnabled && !ShumengHelper.isAllowed()) {
            ShowLogger.log(adKey, false, "shumeng disable");
            return false;
        }
        AdBean ad = fetchAdBean(adKey, scene);
        return openAd(activity, ad);
    }

    /**
     * 打开广告
     */

    public boolean openAd(Activity activity, AdBean ad) {
        if (ad == null) return false;
        currentAdKey = ad.mAdKey;
        final AdConfigSpec item = ad.mIAdItem;
        String key = item.getPlatform();
        AdPlatformManager manager = adapters.get(key);
        if (manager == null) return false;

        boolean result = false;
        String type = item.getAdType();
        String baseType = baseType(type);
        String error = "";
        try {
            // native and custom_native open PageViewAdActivity, splash opens CMSplashAdActivity
            // with the platform manager, and the full-screen types use the platform's own show.
            // Banner types match no case and return false.
            switch (baseType) {
                case "custom_native":
                    result = PageViewAdActivity.start(activity, ad);
                    break;
                case "native":
                    result = PageViewAdActivity.start(activity, ad);
                    break;
                case "splash":
                    result = CMSplashAdActivity.start(activity, ad, manager);
                    break;
                case "interstitial":
                    result = manager.showInterstitial(ad, activity);
                    break;
                case "interstitial_full":
                    result = manager.showInterstitialFull(ad, activity);
                    break;
                case "rewarded_video":
                    result = manager.showRewardVideo(ad, activity, item.isSoundEnabled());
                    break;
                case "fullscreen_video":
                    result = manager.showFullScreenVideo(ad, activity, item.isSoundEnabled());
                    break;
                case "nativevertical_video":
                    result = manager.openNativeVerticalVideo(ad, activity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        // Logs the full type, suffix included, whereas showAd logs the base type.
        ShowLogger.logDetail(ad.mAdKey, result, "detail result", key, type, error);
        return result;
    }

    // 去掉类型中的比例后缀
    private String baseType(String type) {
        // Example: native_2-3 becomes native. A type without a hyphen, such as banner, is returned
        // unchanged, and so is null.
        String base = type;
        if (!TextUtils.isEmpty(type) && type.contains("-")) {
            int index = type.lastIndexOf("_");
            base = type.substring(0, index);
        }
        return base;
    }

    /**
     * 释放广告位对应广告计划下缓存的广告列表
     */

    @Override
    public boolean releaseAds(String adKey) {
        // Destroys only beans that fetchAdBean has already handed out; ready beans still in
        // adBeans are kept. Because the list is per plan, releasing one ad key also destroys ads
        // shown for other keys on the same plan. Returns false when the key, config or list is
        // missing.
        if (TextUtils.isEmpty(adKey)) return false;
        IMediationConfig config = getConfig(adKey);
        if (config == null) return false;
        IAdPlan plan = getPlan(adKey);
        List<AdBean> ads = planAds.get(plan);
        if (ads == null) return false;
        return drainAds(ads);
    }

    private boolean drainAds(List<AdBean> ads) {
        if (ads == null) return false;
        // Entries with no item, no platform key or no registered manager are skipped without
        // destroyAd, but the final clear still drops them from the list. Returns true even for an
        // empty list.
        for (AdBean ad : ads) {
            if (ad == null || ad.mIAdItem == null) continue;
            String key = ad.mIAdItem.getPlatform();
            if (TextUtils.isEmpty(key)) continue;
            // 找出广告平台
            AdPlatformManager manager = adapters.get(key);
            if (manager == null) continue;
            // 释放广告
            manager.destroyAd(ad);
        }
        ads.clear();
        return true;
    }

    /**
     * Plain lookup that returns null for empty keys or for keys that Deserialization did not
     * register.
     */
    private IMediationConfig getConfig(String adKey) {
        if (TextUtils.isEmpty(adKey)) return null;
        return configs.get(adKey);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
