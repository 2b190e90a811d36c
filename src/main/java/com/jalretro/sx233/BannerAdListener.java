/*
 * Handles the banner's show callbacks. onAdShow reports the opening to the plugin listener and
 * marks the banner displaying. onAdClose restarts the timer count and counts one more close.
 * Clicks and show failures are only logged.
 */
package com.jalretro.sx233;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

class BannerAdListener implements IAdCallback {
    final Banner banner;

    BannerAdListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdClick() {
        Log.d("SXADS", "Banner onAdClick");
    }

    @Override
    public void onAdClose() {
        Log.d("SXADS", "Banner onAdClose");
        // Locked on the banner so BannerTimerTask, which holds the same lock, cannot interleave
        // with this reset.
        synchronized (banner) {
            banner.displaying = true;
            banner.elapsedSeconds = 0;
            banner.closeCount++;
        }
    }

    @Override
    public void onAdShow() {
        Log.d("SXADS", "Banner onAdShow");
        if (banner.listener != null)
            banner.listener.onAdOpened(banner.adName);

        banner.displaying = true;
    }

    @Override
    public void onAdShowFailed(int code, String msg) {
        Log.d("SXADS", "Banner onAdShowFailed : code: " + code + "msg: " + msg);
    }
}
