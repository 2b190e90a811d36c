/*
 * Puts the ad API's banner behind SXInterfaceADS. Init stores the name, unit ID and plugin
 * listener, and must run before Create or ShowAds, because both read adUnitId. Create starts a
 * one-second BannerTimerTask that clears displaying after durationSeconds. ShowAds requests a
 * banner only while displaying is false and fewer than five closes have been counted.
 * BannerAdListener and the timer thread share displaying, elapsedSeconds and closeCount.
 */
package com.jalretro.sx233;

import com.meta.android.mpg.cm.MetaAdApi;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Banner implements SXInterfaceADS {
    String adName;
    private String adUnitId;
    private JSONObject otherParams;
    SXADSListener listener;

    private boolean created;
    /**
     * Seconds that displaying stays set before the timer clears it and ShowAds may request again.
     */
    int durationSeconds = 60;
    int elapsedSeconds;
    private Timer timer;
    private TimerTask timerTask;
    volatile boolean displaying = false;

    /**
     * Raised by each onAdClose. With the limit of 5 in ShowAds, the fifth close stops all further
     * requests.
     */
    int closeCount = 0;

    private void cancelTimer(){
        timer.cancel();
    }

    @Override
    public boolean AdsIsReady() {
        return true;
    }

    @Override
    public void Create() {
        // An empty unit ID leaves the banner uncreated and without a timer.
        if (adUnitId.isEmpty()){
            return;
        }

        created = true;
        timer = new Timer();
        timerTask = new BannerTimerTask(this);
        // The first tick comes after one second, then every second, on the Timer's own thread.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void Destory() {
        if (!created){
            return;
        }

        cancelTimer();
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
        MetaAdApi.get().showBannerAd(20211207, new BannerHideListener(this));
    }

    @Override
    public void Init(String sName, String sUnitID) {
        adName = sName;
        adUnitId = sUnitID;
        listener = SXPluginSDK.GetADSListener();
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
        // A close at any moment restarts the count, so the next request is possible only 60
        // seconds after the close. parseInt throws if adUnitId is not a decimal integer.
        if (!displaying && closeCount < 5)
            MetaAdApi.get().showBannerAd(Integer.parseInt(adUnitId), new BannerAdListener(this));
    }
}
