/*
 * getValidDuration is read by AdBean.isReady, where a value of 0 or less means a loaded ad never
 * expires. getAdId is the platform's id that the load calls are given.
 */
package cm.mediation.china.core.mediation.in;

import cm.lib.core.api.IJsonable;

/**
 * One ad item of a plan: the platform's ad id, its type and its display settings.
 */
public interface AdConfigSpec extends IJsonable {
    String getAdId();

    String getAdType();

    String getPlatform();

    String getBannerSize();

    int getRefreshInterval();

    boolean shouldMask();

    long getMaskTime();

    long getValidDuration();

    boolean isSoundEnabled();

    boolean isActionEnabled();

    boolean isImpressionLimited();

    void recordImpression();

    String getReportKey();
}
