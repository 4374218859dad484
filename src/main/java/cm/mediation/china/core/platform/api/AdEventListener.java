/*
 * Every method has an empty default, so a platform can call any of them and a listener overrides
 * only what it needs; BaiduNativeAdAdapter, for one, reports only onAdShow and onAdClick. Reward
 * results arrive through onRewardVerify with a flag, transaction id and error code.
 */
package cm.mediation.china.core.platform.api;

import com.bytedance.msdk.api.GMAdEcpmInfo;

/**
 * What a platform adapter reports about one ad request and the ad it loaded.
 */
public interface AdEventListener {
    default void onLoadStart() {
    }

    default void onAdLoaded(Object ad) {
    }

    default void onAdError(int code, String msg) {
    }

    default void onAdShow() {
    }

    default void onAdClick() {
    }

    default void onAdClose() {
    }

    default void onVideoComplete() {
    }

    default void onRewardVerify(boolean verify, String transId, int errCode, String errMsg) {
    }

    default void onEcpm(String ecpm) {
    }

    default void setEcpm(GMAdEcpmInfo info) {
    }
}
