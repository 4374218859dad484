/*
 * Stand-in for the GroMore ad SDK's GMAdConfig: the app's settings for GMMediationAdSdk.initialize.
 */
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private final String appId;

    private GMAdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(appId);
        }
    }
}
