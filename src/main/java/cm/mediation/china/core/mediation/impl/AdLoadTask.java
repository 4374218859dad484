package cm.mediation.china.core.mediation.impl;

import android.os.Bundle;
import android.text.TextUtils;

import cm.lib.utils.SpUtil;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.IMediationConfig;

public class AdLoadTask extends AdListenerBase {

    public AdLoadTask(MediationManager mm, IMediationConfig config, UnModifyConfigPoint point, AdConfigSpec adConfig, int pointX, int pointY, Object extra) {
        super(mm, config, point, adConfig, pointX, pointY, extra);
    }

    /**
     * Call once per request; reportFailure also runs directly when a load succeeds or fails.
     */
    public void start() {
        // 每次请求开启一个十秒计时
        handler.postDelayed(this::reportFailure, 10 * 1000L);
    }

    @Override
    public void onAdLoaded(Object ad) {
        // Reported for every callback, including late or null results.
        report("loaded", (Bundle) null);
        if (!finished && ad != null) {
            finished = true;
            AdBean adBean = new AdBean(info.adItem, ad, info.getAdKey(), requestId, isRateMask, this);
            adBean.mLoadedTime = System.currentTimeMillis();
            owner.adBeans.put(info.point, adBean);
            reportFailure();
            // Only the first non-null ad is stored, keyed by its point. If the config is active,
            // the method returns before saving the last loaded id and notifying.
            if (isConfigActive()) return;
        } else {
            // A null ad or a later callback stored nothing, so nothing is saved or notified.
            return;
        }
        // Stored under the key "<adKey>_last_loaded".
        SpUtil.putString(info.getAdKey() + "_last_loaded", info.adItem.getAdId());
        notifyListeners("loaded");
    }

    private void notifyListeners(String event) {
        owner.postNotifyListener(adListener -> {
            if ("loaded".equals(event)) adListener.onAdLoaded(info);
            else adListener.onAdFailed(info);
            // Other configs sharing this plan key get the same event, built from this request's
            // point and ad item.
            for (String uuid : owner.configs.keySet()) {
                IMediationConfig value = owner.configs.get(uuid);
                if (value != null && info.config != value && TextUtils.equals(info.config.getPlanKey(), value.getPlanKey())) {
                    AdEntryImpl otherEntry = new AdEntryImpl(value, info.point, info.adItem, info.getPointX(), info.getPointY(), info.extra, info.requestId);
                    if ("loaded".equals(event)) adListener.onAdLoaded(otherEntry);
                    else adListener.onAdFailed(otherEntry);
                }
            }
        });
    }

    @Override
    public void onAdError(int adCode, String message) {
        // The error is posted and reported before the finished check, so repeated failures are
        // still reported.
        owner.postNotifyListener(adListener -> adListener.onAdError(info, adCode, message));
        Bundle bundle = new Bundle();
        bundle.putInt("code", adCode);
        bundle.putString("msg", message);
        report("failed", bundle);
        reportFailure();
        if (finished) {
            return;
        }
        finished = true;
        if (isConfigActive()) {
            return;
        }
        // Fallback order: retry the current row, then the next one, then reset the position and
        // reload through the plan. "failed" goes out only when all three fail.
        MutableAdPoint originalPoint = owner.planPositions.get(info.point.getPlan());
        if (originalPoint == null) {
            return;
        }
        if (owner.tryLoadRow(info.getConfig(), originalPoint.getColumn())) {
            notifyListeners("loaded");
            return;
        }
        int row = originalPoint.getColumn() + 1;
        if (owner.tryLoadPreferredRow(info.getConfig(), row)) {
            notifyListeners("loaded");
            return;
        }
        originalPoint.setPosition(0, row);
        if (owner.loadFromPosition(info.getConfig(), info.point.getPlan(), info.pointX, info.pointY, info.extra)) {
            return;
        }
        notifyListeners("failed");
    }


}
