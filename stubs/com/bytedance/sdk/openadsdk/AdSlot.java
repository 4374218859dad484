/*
 * Stand-in for the Pangle ad SDK's AdSlot: an ad request. The stand-in keeps the code id and the
 * sizes, which shape the ad it answers with; the other settings are accepted and not used.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    /** Express view size in dp. */
    final int expressWidth;
    final int expressHeight;
    /** Image size in pixels. */
    final int imageWidth;
    final int imageHeight;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
    }

    public static class Builder {
        private String codeId;
        private int expressWidth;
        private int expressHeight;
        private int imageWidth;
        private int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(int width, int height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imageWidth = width;
            imageHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        /**
         * The count is dropped, so every load answers with one ad, while the SDK can answer a feed
         * or express load with several.
         */
        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
