/*
 * Stand-in for the Mintegral ad SDK's MBridgeIds: the placement and unit ids of the request a
 * callback answers.
 */
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
