/*
 * Stand-in for the Pangle ad SDK's TTAdLoadType: how a slot is loaded (the stand-in loads every
 * slot the same way).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /**
     * Only PRELOAD exists here; the SDK's enum also has LOAD and UNKNOWN.
     */
    PRELOAD
}
