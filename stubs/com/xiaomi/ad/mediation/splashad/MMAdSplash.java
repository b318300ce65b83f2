// Stand-in for the Xiaomi ad mediation SDK's MMAdSplash: shows a plain coloured placeholder
// over the splash container for a few seconds, then takes it away.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash
{
    public static final long SHOW_MILLIS = 3000;

    private final Context context;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismiss;

    public MMAdSplash(Context context, String adUnitId)
    {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {}

    public void load(MMAdConfig config, SplashAdInteractionListener listener)
    {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onError(new MMAdError("no splash ad unit id"));
            return;
        }
        ViewGroup container = config.getSplashContainer();
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.rgb(255, 105, 0));
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        dismiss = () -> {
            container.removeView(placeholder);
            listener.onAdDismissed();
        };
        // The placeholder always closes after SHOW_MILLIS; a real splash ad can also be skipped or
        // clicked, which this stub never reports.
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    public void onDestroy() { handler.removeCallbacks(dismiss); }

    public interface SplashAdInteractionListener
    {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdClicked();

        void onAdDismissed();

        void onAdShow();
    }
}
