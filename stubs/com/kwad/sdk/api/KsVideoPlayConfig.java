/*
 * Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig: how a full-screen video is played
 * (sound on/off, landscape). The stand-in's creatives are silent views, so it only carries them.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean videoSoundEnable;
    final boolean showLandscape;

    private KsVideoPlayConfig(boolean videoSoundEnable, boolean showLandscape) {
        this.videoSoundEnable = videoSoundEnable;
        this.showLandscape = showLandscape;
    }

    public static class Builder {
        private boolean videoSoundEnable = true;
        private boolean showLandscape;

        public Builder videoSoundEnable(boolean enable) {
            videoSoundEnable = enable;
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(videoSoundEnable, showLandscape);
        }
    }
}
