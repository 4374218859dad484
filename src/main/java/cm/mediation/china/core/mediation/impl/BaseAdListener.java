/*
 * Gives each listed AdListener callback an empty body, so a listener subclass overrides only the
 * events it cares about and the others are ignored without error.
 */
package cm.mediation.china.core.mediation.impl;

import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdListener;

public abstract class BaseAdListener implements AdListener {

    @Override
    public void onAdClicked(AdEvent info) {

    }

    @Override
    public void onAdClosed(AdEvent info) {

    }

    @Override
    public void onAdComplete(AdEvent info) {

    }

    @Override
    public void onAdFailed(AdEvent info) {

    }

    @Override
    public void onAdImpression(AdEvent info) {

    }

    @Override
    public void onAdLoaded(AdEvent info) {

    }

    @Override
    public void onAdReward(AdEvent info) {

    }

    @Override
    public void onAdRewardFail(AdEvent info) {

    }
}
