/*
 * Stand-in for the Kuaishou ad SDK's KsScene: one ad request (position id, number of ads,
 * size in px, extra data for the reward callback).
 */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.Map;

public class KsScene {
    final long posId;
    final int adNum;
    final int width;
    final int height;
    final Map<String, String> rewardCallbackExtraData;

    private KsScene(Builder builder) {
        posId = builder.posId;
        adNum = builder.adNum;
        width = builder.width;
        height = builder.height;
        rewardCallbackExtraData = builder.rewardCallbackExtraData;
    }

    /** The position id as the code id, or "" for the 0 a missing id parses to. */
    String codeId() {
        return posId == 0 ? "" : String.valueOf(posId);
    }

    /** A size the scene holds in px, in dp for StandInAd.createView (0 stays "not set"). */
    static int dp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        private int height;
        private Map<String, String> rewardCallbackExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            rewardCallbackExtraData = data;
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
