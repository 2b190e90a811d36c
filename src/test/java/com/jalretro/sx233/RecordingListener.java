/*
 * Gives tests an ordered record of what the plugin reports to the host, compared with expected
 * lists; the reward amount is left out, so only name and status are matched.
 */
package com.jalretro.sx233;

import com.jalretro.sxpluginsdk.SXADSListener;

import java.util.ArrayList;
import java.util.List;

/** The host's ads listener for tests: records each callback as "method:adName[:status]". */
class RecordingListener implements SXADSListener {
    /**
     * Read directly by the tests; each test class makes a new listener per test, so the list
     * starts empty.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    public void onAdLoaded(String adName) {
        calls.add("loaded:" + adName);
    }

    @Override
    public void onAdOpened(String adName) {
        calls.add("opened:" + adName);
    }

    @Override
    public void onAdStarted(String adName) {
        calls.add("started:" + adName);
    }

    @Override
    public void onAdRewarded(String adName, String status, int amount) {
        calls.add("rewarded:" + adName + ":" + status);
    }

    @Override
    public void onAdClicked(String adName) {
        calls.add("clicked:" + adName);
    }

    @Override
    public void onAdClosed(String adName) {
        calls.add("closed:" + adName);
    }
}
