/*
 * Tracks one ad load for a config point and turns the platform's callbacks into stored ads and
 * listener events. A successful load saves an AdBean in the owner's adBeans, records its ad id as
 * the last loaded one and notifies listeners. A failure is always reported, and then the owner is
 * asked for a ready ad or a fresh load before "failed" goes out. The inherited finished flag lets
 * only the first terminal callback do this work, while releaseLoadCount runs from each callback
 * and from the ten-second timer set by start.
 */
package cm.mediation.china.core.mediation.impl;

import android.os.Bundle;
import android.text.TextUtils;

import cm.lib.utils.SpUtil;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.IMediationConfig;

public class AdLoadTask extends AdListenerBase {

    public AdLoadTask(MediationManager owner, IMediationConfig config, UnModifyConfigPoint point, AdConfigSpec adItem, int width, int height, Object extra) {
        super(owner, config, point, adItem, width, height, extra);
    }

    /**
     * Call once per request; releaseLoadCount also runs directly when a load succeeds or fails.
     */
    public void start() {
        // 每次请求开启一个十秒计时
        handler.postDelayed(this::releaseLoadCount, 10 * 1000L);
    }

    @Override
    public void onAdLoaded(Object ad) {
        report("loaded", null);
        // Only the first non-null ad is stored; the "loaded" report above still goes out for late
        // or duplicate callbacks.
        if (!finished && ad != null) {
            finished = true;
            AdBean adBean = new AdBean(info.adItem, ad, info.getAdKey(), requestId, isRateMask, this);
            adBean.mLoadedTime = System.currentTimeMillis();
            owner.adBeans.put(info.point, adBean);
            releaseLoadCount();
            // When isConfigActive is true the ad stays stored, but the last-loaded id and the
            // listener notice are skipped.
            if (isConfigActive()) return;
        } else {
            // A null ad or a later callback stored nothing, so nothing is saved or notified.
            return;
        }
        SpUtil.putString(info.getAdKey() + "_last_loaded", info.adItem.getAdId());
        notifyListeners("loaded");
    }

    private void notifyListeners(String event) {
        owner.postNotifyListener(adListener -> {
            if ("loaded".equals(event)) adListener.onAdLoaded(info);
            else adListener.onAdFailed(info);
            // Configs sharing this plan key hear the same event through a copy of this entry; e.g.
            // with configs A and B on plan key p, a load for A reaches each listener as A's entry,
            // then as B's.
            for (String adKey : owner.configs.keySet()) {
                IMediationConfig config = owner.configs.get(adKey);
                if (config != null && info.config != config && TextUtils.equals(info.config.getPlanKey(), config.getPlanKey())) {
                    AdEntryImpl otherEntry = new AdEntryImpl(config, info.point, info.adItem, info.getWidth(), info.getHeight(), info.extra, info.requestId);
                    if ("loaded".equals(event)) adListener.onAdLoaded(otherEntry);
                    else adListener.onAdFailed(otherEntry);
                }
            }
        });
    }

    @Override
    public void onAdError(int code, String message) {
        owner.postNotifyListener(adListener -> adListener.onAdError(info, code, message));
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("msg", message);
        report("failed", bundle);
        releaseLoadCount();
        // The error notice, report and release above run even after finished is set; only the
        // fallback below is limited to the first terminal callback.
        if (finished) {
            return;
        }
        finished = true;
        if (isConfigActive()) {
            return;
        }
        // Fallback order: a ready ad in the current row, then in the next one, then reset the
        // position and load through the plan. "failed" goes out only when all three fail.
        MutableAdPoint position = owner.planPositions.get(info.point.getPlan());
        if (position == null) {
            return;
        }
        if (owner.hasReadyAdInRow(info.getConfig(), position.getColumn())) {
            notifyListeners("loaded");
            return;
        }
        // Example: a position whose getColumn() is 2 checks hasReadyAdInRow with 2, then
        // hasReadyPreferredAdInRow with 3, then moves to (0, 3) before loadFromPosition.
        int row = position.getColumn() + 1;
        if (owner.hasReadyPreferredAdInRow(info.getConfig(), row)) {
            notifyListeners("loaded");
            return;
        }
        position.setPosition(0, row);
        if (owner.loadFromPosition(info.getConfig(), info.point.getPlan(), info.width, info.height, info.extra)) {
            return;
        }
        notifyListeners("failed");
    }


}
