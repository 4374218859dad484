/*
 * Stand-in for the Baidu ad SDK's RequestParameters: the extra settings of an ad request, built
 * with its Builder.
 */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder's extras and confirm policy are kept here but nothing reads or sends them, unlike
 * the Baidu SDK, which applies them to the ad request.
 */
public class RequestParameters {
    private final Map<String, String> extras;
    private final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        extras = builder.extras;
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    public static class Builder {
        private final Map<String, String> extras = new HashMap<>();
        private int downloadAppConfirmPolicy;

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
