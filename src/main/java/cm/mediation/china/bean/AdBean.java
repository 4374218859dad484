/*
 * Holds what the mediation code keeps for one loaded ad. The item, ad object, request id and
 * listener are fixed at construction, while mAdKey and mLoadedTime stay writable. isReady measures
 * the ad's age from mLoadedTime against the wall clock, and the constructor leaves mLoadedTime at
 * 0.
 */
package cm.mediation.china.bean;

import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.platform.api.AdEventListener;

/**
 * A loaded ad waiting in the cache: the platform's ad object, its config item and the listener
 * that reports its events.
 */
public class AdBean {
    public final AdConfigSpec mIAdItem;
    public final Object mObjectAd;
    public String mAdKey;
    public final String requestId;
    public final boolean isRateMask;
    public final AdEventListener mIAdPlatformMgrListener;
    public long mLoadedTime;

    public AdBean(AdConfigSpec item, Object ad, String adKey, String requestId, boolean isRateMask, AdEventListener listener) {
        mIAdItem = item;
        mObjectAd = ad;
        mAdKey = adKey;
        this.requestId = requestId;
        this.isRateMask = isRateMask;
        mIAdPlatformMgrListener = listener;
    }

    /** Ready while it holds an ad that is younger than the item's valid_duration (ms; 0 = no limit). */
    public boolean isReady() {
        long validDuration = mIAdItem.getValidDuration();
        // Say valid_duration is 1800000 and the ad was loaded 600000 ms ago: 600000 < 1800000, so
        // it is ready. At exactly 1800000 ms the comparison fails and it is not.
        return mObjectAd != null && (validDuration <= 0 || System.currentTimeMillis() - mLoadedTime < validDuration);
    }
}
