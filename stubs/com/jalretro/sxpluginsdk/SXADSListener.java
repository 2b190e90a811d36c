// Stand-in for the plugin host's ads listener: what the plugin reports back to the game.
package com.jalretro.sxpluginsdk;

public interface SXADSListener {
    void onAdLoaded(String adName);

    void onAdOpened(String adName);

    void onAdStarted(String adName);

    void onAdRewarded(String adName, String status, int amount);

    void onAdClicked(String adName);

    void onAdClosed(String adName);
}
