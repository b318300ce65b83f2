// Stand-in for the Xiaomi ad mediation SDK's MMAdReward: the reward that a video gives.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward
{
}
