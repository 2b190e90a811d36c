/*
 * Ticks once a second on the Banner's Timer thread. While the banner is displaying, it counts
 * seconds; at durationSeconds (60 by default) it resets the count and clears displaying, so
 * ShowAds may request again.
 */
package com.jalretro.sx233;

import android.util.Log;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
    final Banner banner;

    BannerTimerTask(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        synchronized (banner) {
            if (banner.displaying) {
                banner.elapsedSeconds++;
                Log.i("SXADS", String.format("Banner curTime: %d", banner.elapsedSeconds));
                if (banner.elapsedSeconds >= banner.durationSeconds) {
                    banner.elapsedSeconds = 0;
                    banner.displaying = false;
                }
            }
        }
    }
}
