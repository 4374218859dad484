/*
 * Pairs a TTRewardVideoAd with its RewardAdInteractionListener in public fields set by the
 * constructor.
 */
package cm.mediation.china.bean;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TtRewardAdHolder {

    public TTRewardVideoAd rewardAd;
    public TTRewardVideoAd.RewardAdInteractionListener rewardListener;

    public TtRewardAdHolder(TTRewardVideoAd rewardAd, TTRewardVideoAd.RewardAdInteractionListener rewardListener) {
        this.rewardAd = rewardAd;
        this.rewardListener = rewardListener;
    }
}
