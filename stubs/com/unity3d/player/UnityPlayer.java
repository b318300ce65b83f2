// Stand-in for the Unity engine's UnityPlayer: renders nothing and logs, under the tag "Unity",
// each thing that the activity hands it and each message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    static final String TAG = "Unity";

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents)
    {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        Log.i(TAG, "created, command line: " + ((Activity) context).getIntent().getStringExtra("unity"));
    }

    /**
     * UnitySendMessage only logs in this stub; in Unity it calls the named method, with the
     * message, on the named GameObject in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }

    public void newIntent(Intent intent) { Log.i(TAG, "newIntent " + intent); }

    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void destroy() { Log.i(TAG, "destroy"); }

    public void lowMemory() { Log.i(TAG, "lowMemory"); }

    public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event)
    {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
