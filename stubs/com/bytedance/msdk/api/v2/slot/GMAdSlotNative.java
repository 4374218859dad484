/*
 * Stand-in for the GroMore ad SDK's GMAdSlotNative: a native ad request. The stand-in uses the
 * image size and the ad count (1 unless set); the network options are accepted and not kept.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    private final int imageWidth;
    private final int imageHeight;
    private final int adCount;

    private GMAdSlotNative(Builder builder) {
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        adCount = builder.adCount;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private int imageWidth;
        private int imageHeight;
        private int adCount = 1;

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.BaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.GDTOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdOptionUtil.AdmobNativeAdOptions options) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
