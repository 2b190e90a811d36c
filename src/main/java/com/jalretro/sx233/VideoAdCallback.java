/*
 * Forwards each video ad event from the IAdCallback video interface to the listener of a shared
 * RewardVideo, tagged with its adName and logged under "SXADS". Show failures and skips are
 * reported through onAdRewarded with "error" or "skip", not through separate calls.
 */
package com.jalretro.sx233;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

class VideoAdCallback implements IAdCallback.IVideoIAdCallback {

   final RewardVideo video;

   VideoAdCallback(RewardVideo video) { this.video = video; }

   public void onAdShow() {
      Log.i("SXADS", "VideoShow");
      if (video.listener!=null) video.listener.onAdStarted(video.adName);
   }

   public void onAdReward() {
      Log.i("SXADS", "VideoReward");
      if (video.listener!=null) video.listener.onAdRewarded(video.adName,"complete",0);
   }

   /**
    * This Boolean overload does nothing; only the no-argument onAdClose notifies the listener and
    * updates the flags.
    */
   public void onAdClose(Boolean rewarded){}

   public void onAdClose() {
      Log.i("SXADS", "VideoClose");
      if (video.listener!=null) video.listener.onAdClosed(video.adName);
      // A set rewardGranted is cleared here and timing is set to true, so a later close leaves
      // timing untouched.
      if (video.rewardGranted) {
         video.rewardGranted = false;
         video.timing = true;
      }
   }

   public void onAdShowFailed(int code, String msg) {
      Log.i("SXADS", "VideoShowFail:"+code+msg);
      if (video.listener!=null) video.listener.onAdRewarded(video.adName,"error",0);
   }

   public void onAdClick() {
      Log.i("SXADS", "VideoClick");
      if (video.listener!=null) video.listener.onAdClicked(video.adName);
   }

   public void onAdClickSkip() {
      Log.i("SXADS", "VideoShowSkip");
      if (video.listener!=null) video.listener.onAdRewarded(video.adName,"skip",0);
   }

}
