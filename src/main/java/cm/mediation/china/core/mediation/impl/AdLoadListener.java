package cm.mediation.china.core.mediation.impl;

import android.os.Bundle;
import android.text.TextUtils;

import cm.lib.utils.SpUtil;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.AdListener;
import cm.mediation.china.core.mediation.in.IMediationConfig;

/**
 * Handles load results for one ad item. finished makes only the first load or failure count.
 */
public class AdLoadListener extends AdListenerBase {
    public AdLoadListener(MediationManager owner, IMediationConfig config, UnModifyConfigPoint point, AdConfigSpec adItem, int width,
                          int height, Object extra) {
        super(owner, config, point, adItem, width, height, extra);
    }

    @Override
    public void onAdLoaded(Object ad) {
        // Reported on every call, even after a result has already been taken.
        report("loaded", null);
        if (!finished && ad != null) {
            finished = true;
            AdBean adBean = new AdBean(info.adItem, ad, info.getAdKey(), requestId, isRateMask, this);
            adBean.mLoadedTime = System.currentTimeMillis();
            // The ad is stored under its point before the loading check, so it is kept even if its
            // config stopped loading.
            owner.adBeans.put(info.point, adBean);

            if (!isConfigActive()) return;
            // Takes this load off the plan's count. If the key is still loading
            // afterwards, listeners are not notified yet.
            releaseLoadCount();
            if (isConfigActive()) return;
        } else {
            // A duplicate call or a null ad stored nothing, so nothing is saved or notified.
            return;
        }

        SpUtil.putString(info.getAdKey() + "_last_loaded", info.adItem.getAdId());
        postNotify("loaded");
    }

    private void postNotify(String action) {
        owner.postNotifyListener(listener -> notifyListeners(action, listener));
    }

    // notifies this entry, then every other config that shares the same plan
    private void notifyListeners(String action, AdListener listener) {
        if ("loaded".equals(action)) {
            listener.onAdLoaded(info);
        } else {
            listener.onAdFailed(info);
        }

        for (String key : owner.configs.keySet()) {
            IMediationConfig config = owner.configs.get(key);
            if (config != null && info.getConfig() != config &&
                    TextUtils.equals(info.getConfig().getPlanKey(), config.getPlanKey())) {
                AdEntryImpl entry = new AdEntryImpl(config, info.point, info.adItem, info.getWidth(), info.getHeight(), info.extra, info.requestId);
                if ("loaded".equals(action)) {
                    listener.onAdLoaded(entry);
                } else {
                    listener.onAdFailed(entry);
                }
            }
        }
    }

    @Override
    public void onAdError(int errCode, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", errCode);
        bundle.putString("msg", errMsg);
        report("failed", bundle);

        if (finished) return;
        finished = true;

        if (!isConfigActive()) return;
        releaseLoadCount();

        if (isConfigActive()) return;

        owner.postNotifyListener(listener -> notifyLoadResult(listener));
    }

    private void notifyLoadResult(AdListener listener) {
        // The outcome depends on whether any ad is loaded for the key, and goes to this listener.
        if (owner.isAdLoaded(info.getAdKey())) {
            notifyListeners("loaded", listener);
        } else {
            notifyListeners("failed", listener);
        }
    }
}
