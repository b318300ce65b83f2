// Stand-in for the Xiaomi ad mediation SDK's MiMoNewSdk: initialises the SDK for an app id.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk
{
    public static final int ERROR_NO_APP_ID = -1;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener)
    {
        if (TextUtils.isEmpty(appId))
            listener.onFailed(ERROR_NO_APP_ID);
        else
            listener.onSuccess();
    }
}
