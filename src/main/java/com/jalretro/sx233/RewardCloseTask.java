/*
 * RewardVideo runs this on the UI thread when it closes; it marks the video uncreated and drops
 * its activity hooks.
 */
package com.jalretro.sx233;

class RewardCloseTask implements Runnable {
    final RewardVideo video;

    RewardCloseTask(RewardVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        video.created = false;
        video.removeSXPluginActivity();
    }
}
