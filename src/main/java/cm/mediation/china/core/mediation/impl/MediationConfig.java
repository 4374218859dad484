/*
 * Holds one ad key's settings from JSON: the scenes in which requests and shows are allowed, flags
 * for advance requests and loop showing, and impression caps given as two parallel lists of counts
 * and time windows. Impression timestamps are kept in SpUtil under "key_ad_impression_" plus the
 * ad key, as a JSON array with the newest first. recordImpression adds to it, and canShowAd counts
 * it per window against the caps. The ad key must be set with setAdKey before impressions are
 * recorded or checked, since it names the stored entry.
 */
package cm.mediation.china.core.mediation.impl;

import android.text.TextUtils;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.SpUtil;
import cm.mediation.china.core.mediation.in.IMediationConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediationConfig implements IMediationConfig {
    private String mKey = null;
    private List<String> mListRequestScene = null;
    private List<String> mListShowScene = null;
    private String mPlanKey = null;

    private boolean mIsAdvOpen = false;
    private long mAdvWaitTime = 5000;

    private List<Integer> mImpressionLimitCountList;
    private List<Integer> mImpressionLimitTimeList;

    private boolean mLoopShowOpen = false;

    public MediationConfig() {
        super();
        // Starting with empty scene lists keeps the scene checks from failing before
        // Deserialization; they simply return false.
        initScenes();
    }

    private void initScenes() {
        mListRequestScene = new ArrayList<>();
        mListShowScene = new ArrayList<>();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) return false;
        // A config with an empty key equals no object, not even itself, and hashes to 0.
        if (TextUtils.isEmpty(mKey)) return false;
        if (this == obj) return true;
        IMediationConfig config = (IMediationConfig) obj;
        return mKey.equals(config.getAdKey());
    }

    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(mKey)) return 0;
        return mKey.hashCode();
    }


    @Override
    public void Deserialization(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // Each call replaces the lists, so values from an earlier load do not linger; a null
        // object keeps the current settings.
        mListRequestScene = new ArrayList<>();
        JsonUtils.optList(jsonObject, "request_scene", mListRequestScene, String.class, null, null);
        mListShowScene = new ArrayList<>();
        JsonUtils.optList(jsonObject, "show_scene", mListShowScene, String.class, null, null);

        mImpressionLimitCountList = new ArrayList<>();
        JsonUtils.optList(jsonObject, "impression_limit_count", mImpressionLimitCountList, Integer.class, Integer.class, Integer.class);
        mImpressionLimitTimeList = new ArrayList<>();
        JsonUtils.optList(jsonObject, "impression_limit_time", mImpressionLimitTimeList, Integer.class, Integer.class, Integer.class);

        mIsAdvOpen = JsonUtils.getValue(jsonObject, "request_adv_open", false);
        mAdvWaitTime = JsonUtils.getValue(jsonObject, "request_adv_wait_time", mAdvWaitTime);
        mLoopShowOpen = JsonUtils.getValue(jsonObject, "adv_show_open", mLoopShowOpen);
    }

    @Override
    public String getAdKey() {
        return mKey;
    }

    public void setAdKey(String adKey) {
        mKey = adKey;
    }

    @Override
    public String getPlanKey() {
        return mPlanKey;
    }

    public void setPlanKey(String planKey) {
        mPlanKey = planKey;
    }

    @Override
    public boolean isSupportRequestScene(String scene) {
        // An empty list or an empty scene means unsupported; otherwise the scene must appear
        // exactly in the list.
        return !mListRequestScene.isEmpty() && !TextUtils.isEmpty(scene) && mListRequestScene.contains(scene);
    }

    @Override
    public boolean isSupportShowScene(String scene) {
        return !mListShowScene.isEmpty() && !TextUtils.isEmpty(scene) && mListShowScene.contains(scene);
    }

    @Override
    public boolean canShowAd() {
        // Caps apply only when both lists are present and non-empty; otherwise showing is always
        // allowed.
        if (mImpressionLimitCountList == null || mImpressionLimitCountList.isEmpty()) return true;
        if (mImpressionLimitTimeList == null || mImpressionLimitTimeList.isEmpty()) return true;
        // The report also counts impressions, so the stored list is pruned and written twice per
        // check.
        reportLimitCheck("judge");
        int[] adCountList = countImpressions();
        // Window i is checked against count cap i. With caps [1, 5] and counts [1, 2], the first
        // window is full and showing is refused. If the cap list is shorter than the window list,
        // the extra windows throw and are skipped.
        for (int i = 0; i < adCountList.length; i++) {
            try {
                int currentCount = adCountList[i];
                if (currentCount >= mImpressionLimitCountList.get(i)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // counts stored impressions per time window; drops those older than the last window
    private int[] countImpressions() {
        int[] adCountList = new int[mImpressionLimitTimeList.size()];
        long now = System.currentTimeMillis();
        List<Long> impressions = loadImpressions();
        Iterator<Long> it = impressions.iterator();
        while (it.hasNext()) {
            long impression = it.next();
            // With windows [60000, 3600000] and stored ages of 30 seconds, 10 minutes and 2 hours,
            // the counts become [1, 2] and the 2-hour entry is removed, because removal looks only
            // at the last window.
            for (int i = 0; i < mImpressionLimitTimeList.size(); i++) {
                int limitTime = mImpressionLimitTimeList.get(i);
                if ((now - impression) < limitTime) {
                    adCountList[i]++;
                } else if (i == mImpressionLimitTimeList.size() - 1) {
                    it.remove();
                }
            }
        }
        // The pruned list is written back even when nothing was removed.
        saveImpressions(impressions);
        return adCountList;
    }

    @Override
    public void recordImpression() {
        if (mImpressionLimitCountList == null || mImpressionLimitCountList.isEmpty()) return;
        if (mImpressionLimitTimeList == null || mImpressionLimitTimeList.isEmpty()) return;
        List<Long> impressions = loadImpressions();
        // Index 0 holds the newest timestamp. Nothing is stored when the caps are not configured,
        // matching canShowAd.
        impressions.add(0, System.currentTimeMillis());
        saveImpressions(impressions);
    }

    @Override
    public boolean isAdvOpen() {
        return mIsAdvOpen;
    }

    @Override
    public long getAdvWaitTime() {
        return mAdvWaitTime;
    }

    @Override
    public boolean isLoopShow() {
        return mLoopShowOpen;
    }

    private void saveImpressions(List<Long> impressions) {
        JSONArray json = new JSONArray();
        JsonUtils.putList(json, impressions);
        SpUtil.putString("key_ad_impression_" + mKey, json.toString());
    }

    private List<Long> loadImpressions() {
        String arr = SpUtil.getString("key_ad_impression_" + mKey, "");
        if (TextUtils.isEmpty(arr)) return new ArrayList<>();
        try {
            JSONArray json = new JSONArray(arr);
            List<Long> impressions = new ArrayList<>();
            JsonUtils.toList(json, impressions, Long.class, Long.class, Long.class);
            return impressions;
        } catch (Exception e) {
            // Unparsable stored data is treated as no impressions.
            return new ArrayList<>();
        }
    }

    private void reportLimitCheck(String action) {
        if (mImpressionLimitCountList == null || mImpressionLimitCountList.isEmpty()) return;
        if (mImpressionLimitTimeList == null || mImpressionLimitTimeList.isEmpty()) return;
        String msg = "limitTimeList:" + Arrays.toString(mImpressionLimitTimeList.toArray())
                + " limitCountList:" + Arrays.toString(mImpressionLimitCountList.toArray())
                + " adCountList:" + Arrays.toString(countImpressions());
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "key", getAdKey());
        JsonUtils.put(object, "msg", msg);
        JsonUtils.put(object, "action", action);
        EventLogger.logEvent("ad", "limit", object);
    }

    @Override
    public JSONObject Serialization() {
        return null;
    }
}
