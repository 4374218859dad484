/*
 * Stand-in for the GroMore ad SDK's RewardItem: the reward of a video watched to its end. The
 * stand-in verifies every such reward itself; when the request carried custom data (what the
 * service passes on to the app's server), the reward is reported as verified server side.
 */
package com.bytedance.msdk.api.reward;

import java.util.HashMap;
import java.util.Map;

public class RewardItem {
    private final Map<String, Object> customData = new HashMap<>();

    /** The reward of an ad whose request carried the given custom data (null when none). */
    public RewardItem(Map<String, String> requestCustomData) {
        boolean serverSide = requestCustomData != null && !requestCustomData.isEmpty();
        customData.put("isGroMoreServerSideVerify", serverSide);
        if (serverSide) {
            customData.put("errorCode", 0);
            customData.put("errorMsg", "");
        }
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public boolean rewardVerify() {
        return true;
    }
}
