/*
 * Tests RewardVideo: its optional "Time" wait, which Destory stops; the passing of video callbacks
 * to the host listener; and the close report on pause and resume after a show. setUp re-inits
 * SXPluginSDK with an empty listener and registers unit 2001. The video helper builds, inits and
 * creates an instance.
 */
package com.jalretro.sx233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        SXPluginSDK.Init(Robolectric.buildActivity(Activity.class).setup().get(), null, listener);
        MetaAdApi.get().addAdUnit(2001);
    }

    private static RewardVideo video(String name, String unitId) {
        RewardVideo video = new RewardVideo();
        video.Init(name, unitId);
        video.Create();
        return video;
    }

    @Test
    public void timeWithholdsShowUntilCountedAndCloseAfterGrantRearms() throws Exception {
        RewardVideo video = new RewardVideo();
        // Time is set before Init; while its count runs, ShowAds reports nothing to the listener.
        video.SetOtherParam(new JSONObject().put("Time", 1));
        video.Init("video", "2001");
        video.ShowAds();
        assertTrue(listener.calls.isEmpty());

        // Polls up to 50 times at 100 ms, five seconds in all, for the count to set rewardGranted.
        for (int wait = 0; wait < 50 && !video.rewardGranted; wait++) Thread.sleep(100);
        video.ShowAds();
        MetaAdApi.get().getAdOnScreen().onAdClose();
        // After the close that follows the granted show, this ShowAds reports nothing and timing
        // is on again, so the wait has started over.
        video.ShowAds();

        assertEquals(List.of("started:video", "closed:video"), listener.calls);
        assertTrue(video.timing);
    }

    @Test
    public void destoryStopsTheTimeCount() throws Exception {
        RewardVideo video = new RewardVideo();
        video.SetOtherParam(new JSONObject().put("Time", 1));
        video.Init("video", "2001");
        video.Destory();
        // Half a second past the one-second Time: had the count kept running, rewardGranted would
        // be true.
        Thread.sleep(1500);
        assertFalse(video.rewardGranted);
    }

    @Test
    public void adCallbacksReachTheHost() {
        RewardVideo video = video("video", "2001");
        video.LoadAds();
        video.ShowAds();
        IAdCallback.IVideoIAdCallback ad = (IAdCallback.IVideoIAdCallback) MetaAdApi.get().getAdOnScreen();
        ad.onAdClick();
        ad.onAdReward();
        ad.onAdClickSkip();
        ad.onAdClose();
        // Unit 2999 is not registered, so the stub answers onAdShowFailed, which reaches the host
        // as rewarded with status error.
        video("unknown", "2999").ShowAds();

        assertEquals(List.of("loaded:video", "started:video", "clicked:video", "rewarded:video:complete",
                "rewarded:video:skip", "closed:video", "rewarded:unknown:error"), listener.calls);
    }

    @Test
    public void pauseThenResumeAfterShowReportsCloseUntilDestory() {
        RewardVideo video = video("video", "2001");
        // Pause and resume before any show report nothing.
        SXPluginSDK.ActivityOnPause();
        SXPluginSDK.ActivityOnResume();
        video.ShowAds();
        // A resume with no pause since the show reports nothing; only the pause and resume pair
        // after it reports closed, once.
        SXPluginSDK.ActivityOnResume();
        SXPluginSDK.ActivityOnPause();
        SXPluginSDK.ActivityOnResume();
        assertEquals(List.of("started:video", "closed:video"), listener.calls);

        video.Destory();
        assertFalse(video.IsCreated());
        // After Destory, ShowAds still reports started, but the pause and resume that follow no
        // longer report closed.
        video.ShowAds();
        SXPluginSDK.ActivityOnPause();
        SXPluginSDK.ActivityOnResume();
        assertEquals(List.of("started:video", "closed:video", "started:video"), listener.calls);
    }
}
