/*
 * Checks that UnityPlayerActivity forwards lifecycle, system and input events to the player, shows
 * and clears splash ads, answers reward videos back to the game and runs the exit dialog, all
 * under Robolectric with the stub SDKs. Every test starts from the activity that launch() builds
 * from the launcher intent and takes to resumed. The stubs log what they receive under fixed tags,
 * and the tests read those logs back through ShadowLog. The field seen marks how much of the Unity
 * log was already read, so reachedPlayer() returns only the newer lines. Idling the main looper
 * stands in for time passing.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    /**
     * Drives the lifecycle; get() stays the same activity unless Robolectric re-creates it.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * Number of Unity-tag log lines the tests have already read.
     */
    private int seen;

    @Before public void launch()
    {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.caltavel.mi");
        // The command line the player is expected to echo back when it is created.
        intent.putExtra("unity", "-force-gles");
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        activity = controller.get();
        // Starting the mark after launch keeps launch's own player lines out of later comparisons.
        seen = log(UnityPlayer.TAG).size();
    }

    private static List<String> log(String tag)
    {
        // Whole-test log for one tag, messages only, oldest first.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What reached the player since launch, or since the last call, each as its first word. */
    private List<String> reachedPlayer()
    {
        List<String> log = log(UnityPlayer.TAG);
        // Keeping only the first word, e.g. "newIntent Intent { act=next }" gives "newIntent",
        // lets the checks ignore the printed Configuration and Intent text.
        List<String> since = log.subList(seen, log.size()).stream().map(m -> m.split(" ")[0]).collect(Collectors.toList());
        // Moving the mark means the next call returns only lines logged after this one.
        seen = log.size();
        return since;
    }

    @Test public void launchPutsThePlayerOnScreenAndSignsIn()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertTrue(log(UnityPlayer.TAG).contains("created, command line: -force-gles"));
        assertTrue(log("xiaomi===").contains("mimo ad config init success"));
        // Code 0 is LOGIN_SUCCESS in the MiCommplatform stub, given only after onUserAgreed, so
        // launch must agree before it logs in.
        assertEquals("===登陆成功=====0", log("oppo===").get(0));
    }

    @Test public void pauseAndResumeFollowTheWindowMode()
    {
        // A single-window stop and restart pauses and resumes the player exactly once each.
        controller.pause().stop().restart().resume();
        assertEquals(List.of("pause", "resume"), reachedPlayer());

        controller.pause();
        shadowOf(activity).setInMultiWindowMode(true);
        controller.resume();
        assertEquals("resumes on the change to multi-window", List.of("pause", "resume"), reachedPlayer());
        controller.pause();
        // Once in multi-window mode, a pause alone leaves the player running.
        assertEquals(List.of(), reachedPlayer());
        controller.stop().restart().resume();
        // Only stopping pauses it there, and coming back resumes it.
        assertEquals(List.of("pause", "resume"), reachedPlayer());
    }

    @Test public void systemEventsReachThePlayer()
    {
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric re-creates the activity unless the manifest's configChanges cover the
        // change, so keeping the same instance means orientation changes are handled in place.
        controller.configurationChange(rotated);
        assertSame("not re-created", activity, controller.get());
        activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(Activity.TRIM_MEMORY_RUNNING_CRITICAL);
        // Three calls but only two lowMemory lines are expected, so one of these must not reach
        // the player.
        activity.onLowMemory();
        controller.windowFocusChanged(false).newIntent(new Intent("next")).pause().stop().destroy();
        // No stop appears: stopping in single-window mode hands the player nothing.
        assertEquals(List.of("configurationChanged", "lowMemory", "lowMemory", "windowFocusChanged", "newIntent",
                "pause", "destroy"), reachedPlayer());
    }

    @Test public void inputReachesThePlayer()
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // A key event built from characters is ACTION_MULTIPLE; dispatch must return the player's
        // true.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);
        // Hover from a mouse takes the generic-motion path, the third input route besides keys and
        // touch.
        activity.dispatchGenericMotionEvent(hover);
        List<String> log = log(UnityPlayer.TAG);
        List<String> events = log.subList(seen, log.size());
        // The indexes below assume only injectEvent lines reach the Unity log here, in dispatch
        // order.
        assertEquals(5, events.stream().filter(m -> m.startsWith("injectEvent")).count());
        assertTrue(events.get(2).contains("ACTION_MULTIPLE"));
        assertTrue(events.get(3).contains("ACTION_DOWN"));
        assertTrue(events.get(4).contains("ACTION_HOVER_MOVE"));
    }

    @Test public void splashAdShowsOverTheTopWindowThenGoes() throws Exception
    {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        // Each of these entry points must add one view to the decor view that is gone after the
        // stub's SHOW_MILLIS of 3000 ms; three idle seconds cover it exactly.
        for (Runnable call : new Runnable[] {UnityPlayerActivity::xiaomikaiping,
                UnityPlayerActivity::oppokaiping, UnityPlayerActivity::gotooppoyouxicenter}) {
            call.run();
            assertEquals(children + 1, decor.getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(children, decor.getChildCount());
        }
        // An empty ad unit id makes the stub fail at once, adding nothing.
        UnityPlayerActivity.loadSplash(activity, decor, "");
        assertTrue(log("xiaomi===").contains("===onError=====no splash ad unit id"));
        assertEquals(children, decor.getChildCount());

        // This splash is still up when the activity is destroyed; the static mAdSplash must be
        // cleared then.
        UnityPlayerActivity.xiaomikaiping();
        controller.pause().stop().destroy();
        Field splash = UnityPlayerActivity.class.getDeclaredField("mAdSplash");
        splash.setAccessible(true);
        assertNull("released with the activity", splash.get(null));
    }

    /** A reward video of the test's own that closes without a reward, after an error or not. */
    private static class UnrewardedAd extends MMRewardVideoAd
    {
        private final boolean fails;

        UnrewardedAd(boolean fails) { this.fails = fails; }

        @Override public void showAd(Activity activity)
        {
            if (fails)
                listener.onAdError(this, new MMAdError("broken video"));
            listener.onAdClosed(this);
        }
    }

    @Test public void rewardVideoTellsTheGameHowItEnded() throws Exception
    {
        activity.rewardVideoload(activity, "");
        assertTrue(log("xiaomi").contains("广告加载失败no reward video ad unit id"));
        // Code 1 answers a failed load; seen++ steps past this line.
        assertEquals("UnitySendMessage UI Management RewardVideoBack 1", log(UnityPlayer.TAG).get(seen++));

        UnityPlayerActivity.showxiaomijili();
        // Showing with nothing loaded also answers 1.
        assertEquals("UnitySendMessage UI Management RewardVideoBack 1", log(UnityPlayer.TAG).get(seen));

        Field loaded = UnityPlayerActivity.class.getDeclaredField("rewardVideoAd");
        loaded.setAccessible(true);
        // rewardVideoAd is a static field, set directly to skip loading.
        loaded.set(null, new UnrewardedAd(false));
        activity.showrewardVideoAd(activity);
        // Each show logs one line, so seen + 1 and seen + 2 are the next two answers: closing
        // cleanly gives 2, an error first gives 1.
        assertEquals("UnitySendMessage UI Management RewardVideoBack 2", log(UnityPlayer.TAG).get(seen + 1));
        loaded.set(null, new UnrewardedAd(true));
        activity.showrewardVideoAd(activity);
        assertEquals("UnitySendMessage UI Management RewardVideoBack 1", log(UnityPlayer.TAG).get(seen + 2));
    }

    @Test public void exitDialogKillsTheProcessOnlyWhenConfirmed()
    {
        UnityPlayerActivity.finshApp();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancel answers EXIT_CANCELLED (10002), after which the process must survive.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets anything the click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        UnityPlayerActivity.finshApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // EXIT_CONFIRMED (10001) must kill this process's own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test public void unloadedPlayerMovesTheTaskToTheBack()
    {
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
