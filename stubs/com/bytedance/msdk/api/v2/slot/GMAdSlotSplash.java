/*
 * Stand-in for the GroMore ad SDK's GMAdSlotSplash: a splash request. The stand-in uses the image
 * size; the other options are accepted and not kept.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    private final int imageWidth;
    private final int imageHeight;

    private GMAdSlotSplash(Builder builder) {
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public static class Builder {
        private int imageWidth;
        private int imageHeight;

        public Builder setImageAdSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setSplashPreLoad(boolean preLoad) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(this);
        }
    }
}
