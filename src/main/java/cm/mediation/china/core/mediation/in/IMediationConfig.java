/*
 * The slot holds its plan only as a key, matched against IAdPlan.getPlanKey. Scene support is
 * asked separately for requesting and for showing.
 */
package cm.mediation.china.core.mediation.in;

import cm.lib.core.api.IJsonable;

/**
 * The settings of one ad slot: its scenes, impression limits and request mode.
 */
public interface IMediationConfig extends IJsonable {
    String getAdKey();

    String getPlanKey();

    boolean isSupportRequestScene(String scene);

    boolean isSupportShowScene(String scene);

    boolean canShowAd();

    void recordImpression();

    boolean isAdvOpen();

    long getAdvWaitTime();

    boolean isLoopShow();
}
