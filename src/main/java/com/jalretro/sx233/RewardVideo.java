/*
 * Puts the ad API's rewarded video behind SXInterfaceADS and follows the activity lifecycle to
 * detect the video's close. Init reads the name, unit ID, current activity, listener and an
 * optional Time value; SetOtherParam must come before Init for Time to count. A positive Time
 * starts a one-second RewardTimerTask that must run out before ShowAds will request. ShowAds sets
 * state 1, the next pause moves it to 2, and the resume after that reports onAdClosed. Create
 * registers the lifecycle hooks, and Destory stops the timer and unregisters them on the UI
 * thread.
 */
package com.jalretro.sx233;

import android.app.Activity;
import android.content.Intent;

import com.meta.android.mpg.cm.MetaAdApi;
import com.jalretro.sxpluginsdk.ISXActivity;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RewardVideo implements SXInterfaceADS, ISXActivity {
    SXADSListener listener;
    private Activity activity;
    private String adUnitId;

    String adName;
    private JSONObject otherParams;
    volatile boolean timing;
    int durationSeconds;
    int elapsedSeconds;
    volatile boolean rewardGranted;
    boolean created;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * -1 is idle, 1 means a video was requested, 2 means the activity paused after the request.
     * Only the move from 2 back to -1 on resume reports a close.
     */
    private int state = -1;

    private void closeAndUnregister(){
        // activity is set only by Init, so Destory before Init throws here.
        activity.runOnUiThread(new RewardCloseTask(this));
    }

    @Override
    public boolean AdsIsReady() {
        return true;
    }

    @Override
    public void Create() {
        if (adUnitId.isEmpty())
            return;

        created = true;
        registerSXPluginActivity();
    }

    @Override
    public void Destory() {
        if (timer != null)
            timer.cancel();
        closeAndUnregister();
    }

    @Override
    public void ForceUpdatePosition(int nX, int nY) {

    }

    @Override
    public Integer GetSDKID() {
        return MetaSDK.SDKID;
    }

    @Override
    public void HideAds() {

    }

    @Override
    public void Init(String sName, String sUnitID) {
        adName = sName;
        adUnitId = sUnitID;
        activity = SXPluginSDK.GetActivity();
        listener = SXPluginSDK.GetADSListener();

        // Reset on every Init, so an Init without Time drops an earlier limit; {"Time": 30} makes
        // ShowAds wait 30 seconds from Init.
        durationSeconds = 0;
        if (otherParams != null)
            if (!otherParams.isNull("Time"))
                durationSeconds = otherParams.optInt("Time");

        // With Time zero, negative or absent, no timer runs, and ShowAds ignores rewardGranted.
        if (durationSeconds > 0) {
            timing = true;
            timer = new Timer();
            timerTask = new RewardTimerTask(this);
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    @Override
    public boolean IsCreated() {
        return created;
    }

    @Override
    public void LoadAds() {
        if (listener != null)
            listener.onAdLoaded(adName);
    }

    @Override
    public void SetBannerPos(int nPos) {

    }

    @Override
    public void SetBannerPos(int nX, int nY) {

    }

    @Override
    public void SetBannerSize(int nSize) {

    }

    @Override
    public void SetBannerSize(int nWidth, int nHeight) {

    }

    @Override
    public void SetOtherParam(JSONObject other) {
        otherParams = other;
    }

    @Override
    public void ShowAds() {
        // rewardGranted is never cleared in this class, so once the first wait ends, every later
        // call may request a video.
        if ((durationSeconds > 0 && rewardGranted) || durationSeconds <= 0) {
            state = 1;
            MetaAdApi.get().showVideoAd(Integer.parseInt(adUnitId), new VideoAdCallback(this));
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void onActivityPause() {
        if (state == 1) {
            state = 2;
        }
    }

    @Override
    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {
        if (state == 2) {
            state = -1;
            if (listener != null)
                listener.onAdClosed(adName);
        }
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void registerSXPluginActivity() {
        SXPluginSDK.RegisterISXActivity(this);
    }

    @Override
    public void removeSXPluginActivity() {
        SXPluginSDK.RemoveISXActivity(this);
    }
}
