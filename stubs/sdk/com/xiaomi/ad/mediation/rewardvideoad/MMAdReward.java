// Stand-in for the MiMo ad SDK (ad service): the reward a watched video grants.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public int rewardCount;

    public MMAdReward(int rewardCount) {
        this.rewardCount = rewardCount;
    }
}
