/*
 * Stand-in for the GroMore ad SDK's GMAdSlotInterstitial: an interstitial request. The stand-in
 * shows every interstitial over the whole activity, so the options are accepted and not kept.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial {
    private GMAdSlotInterstitial() {
    }

    public static class Builder {
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.BaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.GDTOption option) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public GMAdSlotInterstitial build() {
            return new GMAdSlotInterstitial();
        }
    }
}
