/*
 * Bridges ad platform callbacks to the mediation layer for one load attempt. The constructor wraps
 * the request in an AdEntryImpl, and onLoadStart must come first so that a request id exists. Each
 * later callback reports an event through report, then queues a notification to AdListener objects
 * via owner.postNotifyListener, passing that same entry. onAdLoaded and onAdError are empty here
 * and are overridden by subclasses, which use finished and releaseLoadCount so that a load settles
 * only once.
 */
package cm.mediation.china.core.mediation.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cm.lib.utils.DeviceUtils;
import cm.lib.utils.EventLogger;
import cm.lib.utils.HashUtils;
import cm.lib.utils.JsonUtils;
import cm.mediation.china.AppContext;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.AdListener;
import cm.mediation.china.core.mediation.in.IMediationConfig;
import cm.mediation.china.util.AdViewRenderer;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdListenerBase implements AdEventListener {
    protected final MediationManager owner;
    /**
     * Fixed at construction from the ad item, these decide which mask impression event onAdShow
     * adds.
     */
    protected final boolean isRateMask;
    protected final long maskTime;
    public AdEntryImpl info;
    protected boolean loadCountReleased = false;
    /**
     * Not read in this class; subclasses set it so that a load settles only once.
     */
    protected boolean finished = false;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String requestId;

    public AdListenerBase(MediationManager owner, IMediationConfig config, UnModifyConfigPoint point, AdConfigSpec adItem, int width,
                          int height, Object extra) {
        // requestId is still null here. onLoadStart fills it in, so events reported before it
        // carry a null request_id.
        info = new AdEntryImpl(config, point, adItem, width, height, extra, requestId);
        this.owner = owner;
        // adItem must be non-null: it is read here and again in report and onAdShow.
        isRateMask = adItem.shouldMask();
        maskTime = adItem.getMaskTime();
    }

    @Override
    public void setEcpm(GMAdEcpmInfo ecpmInfo) {
        if (ecpmInfo != null) {
            // Overwrites ecpm, id suffix and platform name together. The suffix changes what
            // getAdId returns, and therefore the ad_id in later reports.
            info.ecpm = ecpmInfo.getPreEcpm();
            info.adIdSuffix = ecpmInfo.getAdNetworkRitId();
            info.networkPlatform = ecpmInfo.getAdNetworkPlatformName();
        }
    }

    @Override
    public void onEcpm(String ecpm) {
        info.ecpm = ecpm;
    }

    @Override
    public void onLoadStart() {
        // The id is set before reporting, so the "request" event and every later event carry it.
        requestId = generateRequestId();
        info.requestId = requestId;
        report("request", null);
    }

    public void releaseLoadCount() {
        // Takes this load off the plan's count at most once per listener.
        if (!loadCountReleased) {
            owner.addLoadCount(info.point.getPlan(), -1);
            loadCountReleased = true;
        }
    }

    protected boolean isConfigActive() {
        // Uses info.config, which fetchAdBean sets to the key the ad is shown under.
        return owner.isAdLoading(info.config.getAdKey());
    }

    @Override
    public void onAdLoaded(Object adData) {
    }

    @Override
    public void onAdError(int code, String msg) {
    }

    @Override
    public void onAdShow() {
        if (info.config != null) {
            info.config.recordImpression();
        }
        // Unlike config, the ad item is not null-checked here; the constructor already requires
        // it.
        info.adItem.recordImpression();
        report("impression", null);

        // A rate mask takes precedence: the time-mask event is sent only when the rate mask is off
        // and maskTime is positive.
        if (isRateMask) {
            report("mask_rate_impression", null);
        } else if (maskTime > 0) {
            report("mask_time_impression", null);
        }

        owner.postNotifyListener(listener -> notifyImpression(listener));
    }

    private void notifyImpression(AdListener adListener) {
        adListener.onAdImpression(info);
    }

    @Override
    public void onVideoComplete() {
        report("complete", null);
        owner.postNotifyListener(this::notifyComplete);
    }

    private void notifyComplete(AdListener adListener) {
        adListener.onAdComplete(info);
    }

    @Override
    public void onAdClick() {
        report("clicked", null);
        owner.postNotifyListener(listener -> notifyClick(listener));
    }

    private void notifyClick(AdListener adListener) {
        adListener.onAdClicked(info);
    }

    @Override
    public void onRewardVerify(boolean verify, String transId, int errCode, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("reward", verify);
        bundle.putString("trans_id", transId);
        // Error fields enter the report only for a failed verification.
        if (!verify) {
            bundle.putInt("error_code", errCode);
            bundle.putString("error_msg", errMsg);
        }
        report("reward", bundle);
        // transId and the error fields are stored before posting, so queued listeners read the
        // updated entry.
        info.transId = transId;
        if (verify) {
            owner.postNotifyListener(this::notifyReward);
        } else {
            info.errorCode = errCode;
            info.errorMessage = errMsg;
            owner.postNotifyListener(this::notifyRewardFail);
        }
    }

    private void notifyReward(AdListener adListener) {
        adListener.onAdReward(info);
    }

    private void notifyRewardFail(AdListener adListener) {
        adListener.onAdRewardFail(info);
    }

    @Override
    public void onAdClose() {
        report("close", null);
        owner.postNotifyListener(this::notifyClose);
    }

    private void notifyClose(AdListener adListener) {
        adListener.onAdClosed(info);
    }

    protected String generateRequestId() {
        // Combines the device id, the current time in milliseconds and this listener's string form
        // before hashing, so ids from separate attempts rarely coincide.
        String source = DeviceUtils.getDeviceId(AppContext.getContext()) + System.currentTimeMillis() + this;
        return HashUtils.hash(source);
    }

    protected void report(String action, Bundle bundle) {
        // A LinkedHashMap keeps the fields in insertion order for AdViewRenderer.toJson.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("key", info.getAdKey());
        params.put("action", action);
        // The point is written as "(row,column)"; for example, row 0 and column 2 give "(0,2)".
        params.put("point", "(" + info.point.getRow() + "," + info.point.getColumn()
                + ")");
        params.put("ad_id", info.getAdId());
        params.put("type", info.getType());
        params.put("request_id", requestId);
        JSONObject data = AdViewRenderer.toJson(params);
        JsonUtils.put(data, "plan_key", info.config.getPlanKey());
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // Every bundle value is turned into a string, so booleans and ints arrive as text
                // such as "true" or "3".
                JsonUtils.put(data, key, "" + bundle.get(key));
            }
        }
        // Ecpm and network platform are added only when set, so they are absent until setEcpm or
        // onEcpm has supplied them.
        if (!TextUtils.isEmpty(info.getEcpm())) {
            JsonUtils.put(data, "ad_ecpm", info.getEcpm());
        }
        if (!TextUtils.isEmpty(info.getNetworkPlatform())) {
            JsonUtils.put(data, "network_platform", info.getNetworkPlatform());
        }
        // Each event is sent under the ad item's report key, and the logger is flushed at once.
        AdViewRenderer.report(info.adItem.getReportKey(), data);
        EventLogger.flush();
    }
}
