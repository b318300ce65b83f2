// Stand-in for the Xiaomi game-centre SDK's MiCommplatform: a local privacy agreement, login and exit dialog,
// with no Xiaomi account service behind them.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform
{
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = -102;
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELLED = 10002;

    private static final MiCommplatform instance = new MiCommplatform();
    private boolean userAgreed;

    public static MiCommplatform getInstance() { return instance; }

    public void onUserAgreed(Activity activity) { userAgreed = true; }

    public void miLogin(Activity activity, OnLoginProcessListener listener)
    {
        // Login succeeds only after onUserAgreed, with an empty account and no server check.
        if (userAgreed)
            listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo());
        else
            listener.finishLoginProcess(LOGIN_FAIL, null);
    }

    public void miAppExit(Activity activity, OnExitListner listener)
    {
        new AlertDialog.Builder(activity)
                .setMessage("Leave the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT_CONFIRMED))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onExit(EXIT_CANCELLED))
                .show();
    }
}
