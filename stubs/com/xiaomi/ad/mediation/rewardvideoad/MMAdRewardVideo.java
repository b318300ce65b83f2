// Stand-in for the Xiaomi ad mediation SDK's MMAdRewardVideo: loads a reward video for an ad unit id.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo
{
    private final String adUnitId;

    public MMAdRewardVideo(Context context, String adUnitId) { this.adUnitId = adUnitId; }

    public void onCreate() {}

    /**
     * Calls back before returning, with no network request; the real SDK loads ads asynchronously.
     */
    public void load(MMAdConfig config, RewardVideoAdListener listener)
    {
        if (TextUtils.isEmpty(adUnitId))
            listener.onRewardVideoAdLoadError(new MMAdError("no reward video ad unit id"));
        else
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
    }

    public interface RewardVideoAdListener
    {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
