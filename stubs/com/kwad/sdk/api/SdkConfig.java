/*
 * Stand-in for the Kuaishou ad SDK's SdkConfig: the settings KsAdSDK.init starts the SDK with
 * (only the app id, which is all the project's init helper passes).
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
