// Stand-in for the Xiaomi ad mediation SDK's MMAdConfig: what an ad is loaded with.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig
{
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    private Activity splashActivity;
    private ViewGroup splashContainer;
    private Activity rewardVideoActivity;

    public void setSplashActivity(Activity activity) { splashActivity = activity; }

    public void setSplashContainer(ViewGroup container) { splashContainer = container; }

    public ViewGroup getSplashContainer() { return splashContainer; }

    public void setRewardVideoActivity(Activity activity) { rewardVideoActivity = activity; }
}
