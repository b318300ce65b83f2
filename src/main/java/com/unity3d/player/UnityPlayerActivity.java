/*
 * Hosts the Unity player as a full-screen activity and forwards Android lifecycle, memory,
 * configuration, focus and input events to it, with ad and game-center SDK hooks added. onCreate
 * builds the player, tells the game-center SDK the user agreed, starts the ad mediation SDK and
 * starts a login whose result is only logged. The static entry points take no activity argument.
 * They find the current foreground activity through reflection and then load a splash ad into its
 * window, load and show a reward video, or run the SDK exit flow. The splash ad and the loaded
 * reward video live in static fields shared across calls, and reward outcomes go back to Unity
 * through UnitySendMessage.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Created in onCreate and dereferenced by every later callback without a null check, so none
     * of them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Static so the static loadSplash can set it and onDestroy can release it; each loadSplash
     * call overwrites the previous reference.
     */
    private static MMAdSplash mAdSplash;
    /**
     * Set only when a reward load returns a non-null ad and read by showrewardVideoAd; nothing in
     * this class clears it.
     */
    private static MMRewardVideoAd rewardVideoAd;
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {

        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The "unity" extra passes through the overridable hook and is written back into the
        // intent before the player is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        // Gives the player view focus so key events reach it from the start.
        mUnityPlayer.requestFocus();
        MiCommplatform.getInstance().onUserAgreed(this);

        //加载第三方广告sdk
        MiMoNewSdk.init(this, "YOUR_MIMO_APP_ID", "植物僵尸世界大战", new MIMOAdSdkConfig.Builder()
                .setDebug(false)
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                //广告config配置成功
                Log.d("xiaomi===", "mimo ad config init success");
            }

            @Override
            public void onFailed(int i) {
                //广告config配置失败
                Log.d("xiaomi===", "mimo ad config init Failed");
            }
        });

        // The login outcome is only logged; neither the code nor accountInfo is stored or passed
        // on to Unity.
        MiCommplatform.getInstance().miLogin(this,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {

                        switch (code) {
                            case 0: // 登陆成功
                                Log.d("oppo===", "===登陆成功====="+code);
                            case -12:
                                Log.d("oppo===", "===登陆成功==MI_XIAOMI_PAYMENT_ERROR_CANCEL==="+code);
                            case -18004:
                                Log.d("oppo===", "===登陆成功==MI_XIAOMI_PAYMENT_ERROR_PAY_CANCEL==="+code);
                                break;
                            case -102:
                                Log.d("oppo===", "===登陆成功==MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL==="+code);
                            case -18003:
                                Log.d("oppo===", "===登陆成功==MI_XIAOMI_PAYMENT_ERROR_PAY_FAILURE==="+code);
                                break;
                            case -18006:
                                Log.d("oppo===", "===登陆成功==MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED==="+code);
                                break;
                            case -18008:
                                Log.d("oppo===", "===登陆成功==MI_XIAOMI_ERROR_NETWORK_ERROR==="+code);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    public static void loadSplash(Activity activity, ViewGroup container, String adUnitId){
        // Splash config uses 1920 by 1080 image dimensions, allows deeplinks, and tells the SDK
        // which activity and container to render into.
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1080;
        adConfig.imageWidth = 1920;
        adConfig.setSplashActivity(activity);
        adConfig.setSplashContainer(container);
        // The SDK object gets onCreate before load; the matching onDestroy happens in the
        // activity's onDestroy through the static field.
        mAdSplash = new MMAdSplash(activity, adUnitId);
        mAdSplash.onCreate();
        // Every splash callback only logs, so Unity is never told whether the splash was shown,
        // skipped or failed.
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip(){
                Log.d("xiaomi===", "===onAdSkip=====");
            }

            @Override
            public void onError(MMAdError error) {
                Log.d("xiaomi===", "===onError====="+error.errorMessage);
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClicked() {
                Log.d("xiaomi===", "===onAdClicked=====");
            }

            /**
             * 广告展示结束
             */
            @Override
            public void onAdDismissed() {
                Log.d("xiaomi===", "===onAdDismissed=====");
            }

            @Override
            public void onAdShow() {
                Log.d("xiaomi===", "===onAdShow=====");
            }

        });
    }

    public void rewardVideoload(final Activity activity, String adUnitId){
        // Reward config uses portrait 1080 by 1920 for both image and view size, with a reward
        // count of 5.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.setRewardVideoActivity(activity);

        MMAdRewardVideo mmAdRewardVideo = new MMAdRewardVideo(activity, adUnitId);
        mmAdRewardVideo.onCreate();
        // Loading is asynchronous; a load error and a successful request with no ad both report
        // "1" to the "UI Management" object's RewardVideoBack method.
        mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Log.e("xiaomi", "广告加载失败"+ error.toString());
                UnityPlayer.UnitySendMessage("UI Management", "RewardVideoBack", "1");
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // A loaded ad is kept in the static field and shown right away on the activity
                // captured by the final parameter.
                if(ad != null) {
                    rewardVideoAd = ad;
                    showrewardVideoAd(activity);
                } else {
                    Log.e("xiaomi", "广告请求成功，但无填充");
                    UnityPlayer.UnitySendMessage("UI Management", "RewardVideoBack", "1");
                }

            }
        });
    }

    public void showrewardVideoAd(Activity activity) {
        // With nothing loaded it returns without sending anything to Unity.
        if(rewardVideoAd == null){
            return;
        }
        // "1" is sent to Unity when the ad rewarded or failed, "2" otherwise
        int[] type = new int[]{2};
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdClicked(MMRewardVideoAd mmAd) {

            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.e("xiaomi","onAdError");
                // An error marks the outcome as 1, the same as a granted reward.
                type[0] = 1;
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmAd) {
                Log.e("xiaomi","onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmAd) {
                Log.e("xiaomi","onAdClosed");
                // Only close reports to Unity. For example, a reward and then a close sends "1",
                // while a close after a skip with no reward or error sends "2".
                if(type[0] ==1){
                    UnityPlayer.UnitySendMessage("UI Management", "RewardVideoBack", "1");
                } else {
                    UnityPlayer.UnitySendMessage("UI Management", "RewardVideoBack", "2");
                }
            }

            @Override
            public void onAdShown(MMRewardVideoAd mmAd) {

            }

            @Override
            public void onAdReward(MMRewardVideoAd mmAd, MMAdReward reward) {
                Log.e("xiaomi","onAdReward");
                type[0] = 1;

            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmAd) {
                Log.e("xiaomi","onAdVideoSkipped");
            }
        });
        // 展示激励视频广告
        rewardVideoAd.showAd(activity);
    }

    // When Unity player unloaded move task to background
    @Override public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    }

    @Override protected void onNewIntent(Intent intent)  {
        // Replacing the stored intent makes later getIntent calls see the newest one before the
        // player receives it.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override protected void onDestroy ()   {
        // The splash SDK object is released and the static cleared, so a later loadSplash starts
        // fresh.
        if (mAdSplash != null) {
            mAdSplash.onDestroy();
            mAdSplash = null;
        }
        // The player is torn down before the framework's own destruction runs.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // With resizable windows the player is paused/resumed from onStop()/onStart()
    @Override protected void onStop()   {
        super.onStop();

        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.pause();
    }

    @Override protected void onStart()   {
        super.onStart();

        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.resume();
    }

    // Without resizable windows the player is paused/resumed from onPause()/onResume()
    @Override protected void onPause()   {
        super.onPause();
        // The window mode is saved on every pause, before the early return, so onResume can tell
        // whether it changed.
        MultiWindowSupport.saveMultiWindowMode(this);

        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;

        mUnityPlayer.pause();
    }

    @Override protected void onResume()   {
        super.onResume();

        // In resizable mode resume normally comes from onStart, but it also happens here when
        // MultiWindowSupport.isMultiWindowModeChangedToTrue reports true.
        if (MultiWindowSupport.getAllowResizableWindow(this) &&
                !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
            return;

        mUnityPlayer.resume();
    }

    @Override public void onLowMemory()   {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)   {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory; other trim levels reach only the
        // superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)   {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)   {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)   {
        // Only ACTION_MULTIPLE events are injected here; others take normal dispatch, which
        // reaches the onKeyDown and onKeyUp overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   {
        // Key-up handling is left entirely to the player, and its return value decides whether the
        // event was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)   {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)   {
        return mUnityPlayer.injectEvent(event);
    }

    // Override this in your custom UnityPlayerActivity to tweak the command line arguments passed to the Unity Android Player
    // UnityPlayerActivity calls this from 'onCreate'
    // @param cmdLine the current command line arguments, may be null
    // @return the modified command line string or null
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    /**
     * Invokes the static currentActivityThread with a null receiver, reads the private mActivities
     * map of activity records, and returns the activity of the first record whose paused flag is
     * false. Map iteration order decides the pick when several are unpaused. It returns null when
     * none is unpaused or when any reflective lookup fails.
     */
    private static Activity getTopActivityByReflect(){
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
            Object  currentActivityThread = currentActivityThreadMethod.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map)activitiesField.get(currentActivityThread);

            for(Object o : activities.values()){
                Class activityClientRecordClass = o.getClass();
                Field pausedField = activityClientRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if(!pausedField.getBoolean(o)){ // the first activity that isn't paused

                    Field activityField = activityClientRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity)activityField.get(o);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 通过反射读取Activity的mLoadedActivities字段
    private List<Activity> getAllActivities()
    {
        try
        {
            Field mLoadedActivitiesField = Activity.class.getDeclaredField("mLoadedActivities");
            mLoadedActivitiesField.setAccessible(true);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            return (List<Activity>) mLoadedActivitiesField.get(activityManager);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static void gotooppoyouxicenter() {
        // Shows a splash ad over the root view of the current top activity; xiaomikaiping and
        // oppokaiping do exactly the same with the same ad unit id.
        Activity act = getTopActivityByReflect();
        ViewGroup splashContainer = (ViewGroup) act.getWindow().getDecorView().getRootView();
        loadSplash(act, splashContainer, "YOUR_SPLASH_AD_UNIT_ID");
    }


    public static void xiaomikaiping() {
        Activity act = getTopActivityByReflect();
        ViewGroup splashContainer = (ViewGroup) act.getWindow().getDecorView().getRootView();
        loadSplash(act, splashContainer, "YOUR_SPLASH_AD_UNIT_ID");
    }

    public static void showxiaomijili() {
        // The cast requires the top unpaused activity to be this class or a subclass, and that
        // activity serves as both receiver and host for the ad.
        UnityPlayerActivity topActivityByReflect = (UnityPlayerActivity)getTopActivityByReflect();
        topActivityByReflect.rewardVideoload(topActivityByReflect, "YOUR_REWARD_VIDEO_AD_UNIT_ID");
    }

    public static void oppokaiping() {
        Activity act = getTopActivityByReflect();
        ViewGroup splashContainer = (ViewGroup) act.getWindow().getDecorView().getRootView();
        loadSplash(act, splashContainer, "YOUR_SPLASH_AD_UNIT_ID");
    }

    public static void finshApp() {
        Activity act = getTopActivityByReflect();
        // Runs the SDK exit flow on the top activity and acts only through the listener's result
        // code.
        MiCommplatform.getInstance().miAppExit(act, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 ends the app; any other code leaves it running.
                if (code == 10001) {
                    // Killing the process ends it at once, so no further lifecycle callbacks such
                    // as onDestroy run.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }
}
