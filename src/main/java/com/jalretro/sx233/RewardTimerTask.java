/*
 * Counts seconds on the video's Timer thread while timing is set. At durationSeconds it stops
 * counting and sets rewardGranted, which ShowAds requires when a Time limit was given.
 */
package com.jalretro.sx233;

import android.util.Log;

import java.util.TimerTask;

class RewardTimerTask extends TimerTask {
    final RewardVideo video;

    RewardTimerTask(RewardVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        if (video.timing) {
            video.elapsedSeconds++;
            Log.i("SXADS", String.format("curTime: %d", video.elapsedSeconds));
            if (video.elapsedSeconds >= video.durationSeconds) {
                video.elapsedSeconds = 0;
                video.timing = false;
                video.rewardGranted = true;
            }
        }
    }
}
