/*
 * Stand-in for the GroMore ad SDK's GMAdSlotInterstitialFull: a full-screen interstitial request.
 * The stand-in uses the custom data (see RewardItem); the other options are accepted and not kept.
 */
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

public class GMAdSlotInterstitialFull {
    private final Map<String, String> customData;

    private GMAdSlotInterstitialFull(Map<String, String> customData) {
        this.customData = customData;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public static class Builder {
        private Map<String, String> customData;

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.BaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.GDTOption option) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setCustomData(Map<String, String> customData) {
            this.customData = customData;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public GMAdSlotInterstitialFull build() {
            return new GMAdSlotInterstitialFull(customData);
        }
    }
}
