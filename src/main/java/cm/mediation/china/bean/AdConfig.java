/*
 * Holds one ad unit's settings parsed from JSON and decides at each request whether the ad may be
 * shown. Deserialization fills the fields, and the getters then serve the id, type, platform and
 * display options, while shouldMask draws a random masking decision. The impression cap works
 * through recordImpression and isImpressionLimited, which share a list of timestamps stored newest
 * first through SpUtil under a key built from getAdId. Each check rereads, prunes and rewrites
 * that list. The cap stays off until Deserialization has filled both limit lists.
 */
package cm.mediation.china.bean;

import android.text.TextUtils;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;
import cm.lib.utils.SpUtil;
import cm.mediation.china.AppContext;
import cm.mediation.china.utils.KsInitHelper;
import cm.mediation.china.util.GdtUtils;
import cm.mediation.china.util.AdSdkHolder;
import cm.mediation.china.core.mediation.in.AdConfigSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig implements AdConfigSpec {

    private String adId = null;
    private String adType = "unknown";
    private String platform = "unknown";
    private String bannerSize = null;
    private double maskRate = 0.0;
    private long maskTime = 0;
    private int refreshInterval = 0;
    private long validDuration;
    private boolean splashEye = false;
    private boolean soundEnabled = true;
    private boolean actionEnabled = false;

    /**
     * Paired by index with limitTimes: limitCounts[i] is the most impressions allowed within the
     * last limitTimes[i] milliseconds.
     */
    private List<Integer> limitCounts;
    private List<Integer> limitTimes;

    @Override
    public void Deserialization(JSONObject json) {
        if (json == null) {
            return;
        }
        adId = JsonUtils.getValue(json, "id", "");
        adType = JsonUtils.getValue(json, "type", adType);
        platform = JsonUtils.getValue(json, "platform", platform);
        bannerSize = JsonUtils.getValue(json, "banner_size", "");
        maskRate = JsonUtils.getValue(json, "mask_rate", maskRate);
        maskTime = JsonUtils.getValue(json, "mask_time", maskTime);
        refreshInterval = JsonUtils.getValue(json, "refresh_interval", refreshInterval);
        validDuration = JsonUtils.getValue(json, "valid_duration", validDuration);
        splashEye = JsonUtils.getValue(json, "splash_eye", splashEye);
        soundEnabled = JsonUtils.getValue(json, "sound_enable", soundEnabled);
        actionEnabled = JsonUtils.getValue(json, "action", actionEnabled);
        limitCounts = new ArrayList<>();
        JsonUtils.optList(json, "impression_limit_count", limitCounts, Integer.class, Integer.class, Integer.class);
        limitTimes = new ArrayList<>();
        JsonUtils.optList(json, "impression_limit_time", limitTimes, Integer.class, Integer.class, Integer.class);
    }

    @Override
    public JSONObject Serialization() {
        return null;
    }

    @Override
    public String getAdId() {
        // In debug mode the id comes from the platform's helper by ad type
        if (AppContext.isDebug) {
            switch (platform) {
                case "tt":
                    return AdSdkHolder.getDebugAdId(adType);
                case "gdt":
                    return GdtUtils.getDebugAdId(adType);
                case "ks":
                    return KsInitHelper.getDebugAdId(adType);
            }
        }
        // Release mode, or a platform other than tt, gdt or ks, ends here with the parsed id,
        // which is empty when the JSON had none.
        return adId;
    }

    /**
     * For platform gdt the key is ad_gdt, and with no platform in the JSON it is ad_unknown.
     */
    @Override
    public String getReportKey() {
        // Events of each platform are logged under their own key
        return "ad_" + platform;
    }

    @Override
    public String getAdType() {
        return adType;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public String getBannerSize() {
        return bannerSize;
    }

    @Override
    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Math.random gives a value in [0, 1), so a mask_rate of 0.3 returns true about three times in
     * ten and a rate of 1 or more returns true every time; zero or below never masks.
     */
    @Override
    public boolean shouldMask() {
        if (maskRate <= 0) {
            return false;
        }
        return Math.random() <= maskRate;
    }

    @Override
    public long getMaskTime() {
        return maskTime;
    }

    @Override
    public long getValidDuration() {
        return validDuration;
    }

    @Override
    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    @Override
    public boolean isActionEnabled() {
        return actionEnabled;
    }

    @Override
    public boolean isImpressionLimited() {
        if (limitCounts == null || limitCounts.isEmpty()) {
            return false;
        }
        if (limitTimes == null || limitTimes.isEmpty()) {
            return false;
        }
        // Windows are checked in order, and the first one at or over its count logs and returns
        // true. Example: limitTimes [60000, 3600000], limitCounts [1, 5] and one impression 30 s
        // ago give counts [1, 1], so window 0 is full and the ad is limited.
        int[] adCountList = countImpressions();

        for (int i = 0; i < adCountList.length; ++i) {
            // If limitCounts is shorter than limitTimes, get throws for the extra windows and the
            // catch skips them.
            try {
                if (adCountList[i] >= limitCounts.get(i)) {
                    reportLimit("judge");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Counts impressions inside each time window and drops records older than the last window
    private int[] countImpressions() {
        int[] impressionCountList = new int[limitTimes.size()];
        long currentTime = System.currentTimeMillis();
        List<Long> impressions = loadImpressions();
        Iterator<Long> iterator = impressions.iterator();
        while (iterator.hasNext()) {
            Long previousTime = iterator.next();
            // A record is counted in every window it falls inside, and is dropped only when it
            // lies outside the last window. With windows [60000, 3600000], records aged 30 s, 10
            // min and 2 h give counts [1, 2] and the 2 h record is dropped.
            for (int i = 0; i < limitTimes.size(); ++i) {
                if (currentTime - previousTime < limitTimes.get(i)) {
                    impressionCountList[i]++;
                } else if (i == limitTimes.size() - 1) {
                    iterator.remove();
                }
            }
        }
        // Writing the list back keeps the pruning, so each check also shrinks the stored history.
        saveImpressions(impressions);
        return impressionCountList;
    }

    @Override
    public void recordImpression() {
        if (limitCounts == null || limitCounts.isEmpty()) {
            return;
        }
        if (limitTimes == null || limitTimes.isEmpty()) {
            return;
        }
        List<Long> impressions = loadImpressions();
        // Index 0 holds the newest impression, as milliseconds since the epoch, the same clock
        // countImpressions subtracts from.
        impressions.add(0, System.currentTimeMillis());
        saveImpressions(impressions);
    }

    private void saveImpressions(List<Long> impressions) {
        JSONArray jsonArray = new JSONArray();
        JsonUtils.putList(jsonArray, impressions);
        // The storage key uses getAdId, so debug ids and release ids keep separate histories.
        SpUtil.putString("key_ad_impression_" + getAdId(),  jsonArray.toString());
    }

    private List<Long> loadImpressions() {
        // No stored history, or text that does not parse as a JSON array, yields an empty list, so
        // counting starts from zero.
        String stored = SpUtil.getString("key_ad_impression_" + getAdId(), "");
        if (TextUtils.isEmpty(stored)) {
            return new ArrayList<>();
        }
        try {
            JSONArray jsonArray = new JSONArray(stored);
            List<Long> impressions = new ArrayList<>();
            JsonUtils.toList(jsonArray, impressions, Long.class, Long.class, Long.class);
            return impressions;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Recomputing the counts for the message rereads and rewrites the stored history a second
     * time.
     */
    private void reportLimit(String action) {
        if (limitCounts == null || limitCounts.isEmpty()) {
            return;
        }
        if (limitTimes == null || limitTimes.isEmpty()) {
            return;
        }
        String msg = "limitTimeList:" + Arrays.toString(limitTimes.toArray())
                + " limitCountList:" + Arrays.toString(limitCounts.toArray())
                + " adCountList:" + Arrays.toString(countImpressions());
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "id", getAdId());
        JsonUtils.put(json, "msg", msg);
        JsonUtils.put(json, "action", action);
        EventLogger.logEvent("ad", "limit", json);
    }

}
