/*
 * Stand-in for the Pangle ad SDK's TTAdConfig: the app id and custom data (JSON text) handed to
 * TTAdSdk.init and TTAdSdk.updateAdConfig.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    final String data;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
        data = builder.data;
    }

    /**
     * Only appId and data exist here; the SDK's builder has many more settings.
     */
    public static class Builder {
        private String appId;
        private String data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
