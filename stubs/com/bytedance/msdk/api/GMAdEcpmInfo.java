/*
 * Stand-in for the GroMore ad SDK's GMAdEcpmInfo: the price of an ad and the network and ad unit
 * that served it.
 */
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;
    private final String adNetworkRitId;
    private final String adNetworkPlatformName;

    public GMAdEcpmInfo(String preEcpm, String adNetworkRitId, String adNetworkPlatformName) {
        this.preEcpm = preEcpm;
        this.adNetworkRitId = adNetworkRitId;
        this.adNetworkPlatformName = adNetworkPlatformName;
    }

    /**
     * The info of an ad the stand-in served itself for the ad unit: it holds no auction, so the
     * price is 0.
     */
    public static GMAdEcpmInfo of(String adUnitId) {
        return new GMAdEcpmInfo("0", adUnitId, "gromore");
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getAdNetworkPlatformName() {
        return adNetworkPlatformName;
    }
}
