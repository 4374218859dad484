/*
 * Stand-in for the GDT ad SDK's VideoOption: how an ad's video plays. The stand-in's creatives
 * hold no video, so the options are only kept.
 */
package com.qq.e.ads.cfg;

public class VideoOption {
    public enum AutoPlayPolicy {
        WIFI
    }

    private final boolean autoPlayMuted;
    private final AutoPlayPolicy autoPlayPolicy;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private AutoPlayPolicy autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(AutoPlayPolicy autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
