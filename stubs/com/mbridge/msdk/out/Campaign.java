/*
 * Stand-in for the Mintegral ad SDK's Campaign: one native ad loaded by MBNativeHandler, described
 * from the request that loaded it.
 */
package com.mbridge.msdk.out;

public class Campaign {
    private final String unitId;
    private final int adChoiceSize;

    Campaign(String unitId, int adChoiceSize) {
        this.unitId = unitId;
        this.adChoiceSize = adChoiceSize;
    }

    /** In pixels. */
    public int getAdchoiceSizeHeight() {
        return adChoiceSize;
    }

    /** In pixels. */
    public int getAdchoiceSizeWidth() {
        return adChoiceSize;
    }

    /** The stand-in's ads have no icon. */
    public String getIconUrl() {
        return null;
    }

    public String getAdCall() {
        // This stub returns fixed text; the Mintegral SDK returns each campaign's own
        // call-to-action text.
        return "Open";
    }

    public String getAppName() {
        return "Ad " + unitId;
    }
}
