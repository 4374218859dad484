/*
 * Picks one plan from "plan_list" at random, weighted by "plan_rate", and holds that plan's grid
 * of ad items as a list of lines. In a point, getColumn selects the line and getRow selects the
 * item within it; getYSize counts lines and getXSize counts one line's items. getPlanKey hashes
 * every ad id in grid order and caches the result, and equals and hashCode compare plans by that
 * key. Because the cache is never cleared, a key read before Deserialization stays in place
 * afterwards.
 */
package cm.mediation.china.core.mediation.impl;

import android.text.TextUtils;

import cm.lib.utils.HashUtils;
import cm.lib.utils.JsonUtils;
import cm.mediation.china.bean.AdConfig;
import cm.mediation.china.core.mediation.in.AdConfigSpec;
import cm.mediation.china.core.mediation.in.AdPoint;
import cm.mediation.china.core.mediation.in.IAdPlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlan implements IAdPlan {
    private int mPreferredY = 1;

    private String mPlanKey = "";

    private List<Integer> mListPreferredX = new ArrayList<>();

    private List<List<AdConfigSpec>> mListAdItem = new ArrayList<>();

    @Override
    public void Deserialization(JSONObject jsonObject) {
        List<Double> planRate = new ArrayList<>();
        JsonUtils.optList(jsonObject, "plan_rate", planRate, Double.class, null, null);
        // pick a plan index at random, weighted by plan_rate; falls back to 0
        double v = new Random().nextDouble();
        // The random draw in [0,1) is compared against running sums of the rates. With rates [0.3,
        // 0.7] and a draw of 0.5, the sum 0.3 falls short and 1.0 passes, so index 1 is chosen. If
        // the rates add up to less than the draw, or the list is empty, index 0 stays; null rates
        // count as 0.
        double sum = 0d;
        int index = 0;
        for (int i = 0; i < planRate.size(); i++) {
            Double rate = planRate.get(i);
            double weight = 0d;
            if (rate != null) {
                weight = rate.doubleValue();
            }
            sum += weight;
            if (v <= sum) {
                index = i;
                break;
            }
        }

        JSONArray planList = jsonObject.optJSONArray("plan_list");
        if (planList == null) {
            return;
        }
        try {
            // A missing or non-object entry at the chosen index leaves the previous grid and
            // settings untouched.
            JSONObject plan = planList.optJSONObject(index);
            if (plan == null) {
                return;
            }

            // The grid is replaced only once a plan exists, so a plan without "ad_list" ends up
            // with an empty grid.
            mListAdItem = new ArrayList<>();

            mPreferredY = JsonUtils.getValue(plan, "preferred_y", mPreferredY);

            JsonUtils.optList(plan, "preferred_x", mListPreferredX, Integer.class, null, null);

            JSONArray adList = plan.optJSONArray("ad_list");
            if (adList == null) {
                return;
            }
            for (int i = 0; i < adList.length(); i++) {
                // Non-array entries are skipped, so grid line indices can shift relative to
                // "ad_list"; for example, [[a],{},[b]] yields two lines.
                JSONArray line = adList.optJSONArray(i);
                if (line == null) {
                    continue;
                }
                List<AdConfigSpec> items = new ArrayList<>();
                JsonUtils.toList(line, items, AdConfigSpec.class, AdConfigSpec.class, AdConfig.class);
                mListAdItem.add(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlanKey() {
        if (!TextUtils.isEmpty(mPlanKey)) {
            return mPlanKey;
        }

        // For example, lines [[A,B],[C]] append the ids A, B and C in that order before hashing;
        // null items are skipped.
        StringBuilder stringBuilder = new StringBuilder();
        MutableAdPoint adPoint = new MutableAdPoint();
        for (int i = 0; i < getYSize(); i++) {
            for (int j = 0; j < getXSize(i); j++) {
                adPoint.setPosition(j, i);
                AdConfigSpec adItem = getAdItem(adPoint);
                if (adItem != null) {
                    stringBuilder.append(adItem.getAdId());
                }
            }
        }

        mPlanKey = HashUtils.hash(stringBuilder.toString());
        return mPlanKey;
    }

    @Override
    public int getPreferredY() {
        return mPreferredY;
    }

    @Override
    public int getPreferredX(int y) {
        // A missing entry gives 0 as the preferred x.
        if (mListPreferredX == null || y >= mListPreferredX.size()) {
            return 0;
        } else {
            return mListPreferredX.get(y);
        }
    }

    @Override
    public int getYSize() {
        if (mListAdItem != null) {
            return mListAdItem.size();
        }
        return 0;
    }

    @Override
    public int getXSize(int y) {
        if (mListAdItem == null || mListAdItem.size() <= y) {
            return 0;
        } else {
            List<AdConfigSpec> adConfigSpecs = mListAdItem.get(y);
            if (adConfigSpecs != null) {
                return adConfigSpecs.size();
            }
        }
        return 0;
    }

    @Override
    public AdConfigSpec getAdItem(AdPoint adPoint) {
        // Negative coordinates or a null point give null instead of indexing the lists.
        if (!isValidPoint(adPoint)) {
            return null;
        }
        if (mListAdItem != null && adPoint.getColumn() < mListAdItem.size()) {
            List<AdConfigSpec> adConfigSpecs = mListAdItem.get(adPoint.getColumn());
            if (adConfigSpecs != null && adPoint.getRow() < adConfigSpecs.size()) {
                return adConfigSpecs.get(adPoint.getRow());
            }
        }
        return null;
    }

    @Override
    public boolean isAdPointExist(AdPoint adPoint) {
        if (!isValidPoint(adPoint)) {
            return false;
        }
        // totalY is the number of lines and is compared with getColumn(). totalX is the size of
        // that line and is compared with getRow().
        int totalY = getYSize();
        int totalX = getXSize(adPoint.getColumn());
        if (adPoint.getRow() < totalX && adPoint.getColumn() < totalY) {
            return true;
        }
        return false;
    }

    private boolean isValidPoint(AdPoint adPoint) {
        return !(adPoint == null || adPoint.getRow() < 0 || adPoint.getColumn() < 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only AdPlan instances can be equal, and the comparison is by plan key, matching
        // hashCode.
        if (!(obj instanceof AdPlan)) {
            return false;
        }
        IAdPlan o = (IAdPlan) obj;
        return getPlanKey().equals(o.getPlanKey());
    }

    @Override
    public int hashCode() {
        return getPlanKey().hashCode();
    }

    @Override
    public JSONObject Serialization() {
        return null;
    }
}
