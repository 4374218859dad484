/*
 * Stand-in for the Mintegral ad SDK's SDKInitStatusListener: the answer to an SDK init, given
 * once per init call.
 */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
