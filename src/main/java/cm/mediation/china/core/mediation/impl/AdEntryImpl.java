/*
 * Describes one ad request and its outcome. It bundles the config, grid point, ad item, size and
 * extra given at construction, and the listener that owns it later writes its public fields (ecpm,
 * id suffix, network platform, trans id, error code). Getters read those fields and fall back to
 * empty strings when the ad item is absent.
 */
package cm.mediation.china.core.mediation.impl;

import android.text.TextUtils;

import cm.mediation.china.core.mediation.in.AdConfigPoint;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.IMediationConfig;

/**
 * One ad event for a single ad item and grid point. config is public, and fetchAdBean points it
 * at the key the ad is shown under.
 */
public class AdEntryImpl implements AdEvent {
    public final Object extra;
    public final int width;
    public final int height;
    /**
     * 全匹配对应的广告位
     */
    public AdConfigSpec adItem;
    /**
     * 广告网络id的后缀
     */
    public String adIdSuffix = "";
    /**
     * 广告ecpm
     */
    public String ecpm = "";
    /**
     * 广告交易id
     */
    public String transId = "";
    public IMediationConfig config;
    public UnModifyConfigPoint point;
    public String requestId = "";
    /**
     * 广告网络平台
     */
    public String networkPlatform = "";
    /**
     * Stays -1 unless a failed reward verification stores the platform's error code.
     */
    public int errorCode = -1;
    public String errorMessage = "";
    public int score;

    /**
     * requestId may be null here, since listeners build the entry before onLoadStart generates an
     * id.
     */
    public AdEntryImpl(IMediationConfig config, UnModifyConfigPoint point,
                       AdConfigSpec adItem, int width, int height, Object extra, String requestId) {
        this.config = config;
        this.adItem = adItem;
        this.point = point;
        this.width = width;
        this.height = height;
        this.extra = extra;
        this.requestId = requestId;
    }

    @Override
    public String getAdKey() {
        // The key follows whatever config is assigned, so reassigning config changes the key this
        // entry reports.
        return config.getAdKey();
    }

    /**
     * 广告类型
     */
    @Override
    public String getType() {
        return adItem != null ? adItem.getAdType() : "";
    }

    /**
     * 广告全匹配服务id
     */
    @Override
    public String getAdId() {
        if (adItem == null) return "";
        // The suffix is appended only when it holds a real value: with ad id "123" and suffix
        // "887" the result is "123__887", while an empty suffix, "-1" or "-3" gives plain "123".
        if (!TextUtils.isEmpty(adIdSuffix)
                && !TextUtils.equals(adIdSuffix, "-3")
                && !TextUtils.equals(adIdSuffix, "-1")) {
            return adItem.getAdId() + "__" + adIdSuffix;
        }
        return adItem.getAdId();
    }

    @Override
    public String getEcpm() {
        // Never returns null, because ecpm may be set to null by onEcpm or setEcpm.
        return ecpm == null ? "" : ecpm;
    }

    public IMediationConfig getConfig() {
        return config;
    }

    @Override
    public AdConfigPoint getPoint() {
        return point;
    }

    @Override
    public AdConfigSpec getAdItem() {
        return adItem;
    }

    @Override
    public int getScore() {
        return score;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String getTransId() {
        return transId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getNetworkPlatform() {
        return networkPlatform;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }
}
