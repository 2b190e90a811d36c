/*
 * Tests Banner against the stub ad console. Create needs a unit id, and Destory stops the timer.
 * ShowAds opens once per display and again only after a close and 60 timer ticks, up to five
 * closes. HideAds takes the banner off screen and logs it. JUnit makes a new instance per test, so
 * setUp re-inits SXPluginSDK with an empty RecordingListener and registers unit 1001 each time.
 */
package com.jalretro.sx233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.meta.android.mpg.cm.MetaAdApi;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        SXPluginSDK.Init(Robolectric.buildActivity(Activity.class).setup().get(), null, listener);
        MetaAdApi.get().addAdUnit(1001);
    }

    private static Banner banner(String unitId) {
        Banner banner = new Banner();
        banner.Init("banner", unitId);
        return banner;
    }

    /**
     * Runs BannerTimerTask in place of the timer so tests need not wait; each run is one tick.
     */
    private static void tick(Banner banner, int times) {
        BannerTimerTask task = new BannerTimerTask(banner);
        for (int i = 0; i < times; i++) task.run();
    }

    private int opened() {
        return Collections.frequency(listener.calls, "opened:banner");
    }

    @Test
    public void createNeedsAUnitIdAndDestoryStopsTheTimer() throws Exception {
        Banner unnamed = banner("");
        unnamed.Create();
        assertFalse(unnamed.IsCreated());

        Banner banner = banner("1001");
        banner.Create();
        assertTrue(banner.IsCreated());
        banner.ShowAds();
        assertTrue(banner.displaying);
        banner.Destory();
        // Waits past a second, so a timer still running would have moved elapsedSeconds off zero.
        Thread.sleep(1500);
        assertEquals(0, banner.elapsedSeconds);
    }

    @Test
    public void showsOncePerDisplayUntilFiveCloses() {
        Banner banner = banner("1001");
        banner.LoadAds();
        banner.ShowAds();
        // The banner is still displaying, so this second call adds no opened.
        banner.ShowAds();
        assertEquals(List.of("loaded:banner", "opened:banner"), listener.calls);

        MetaAdApi.get().getAdOnScreen().onAdClose();
        // 59 ticks are one short, so the following ShowAds opens nothing; the 60th tick lets the
        // next one open.
        tick(banner, 59);
        banner.ShowAds();
        assertEquals(1, opened());
        tick(banner, 1);
        banner.ShowAds();
        assertEquals(2, opened());

        // Opens go from 2 to 5 at closes 2, 3 and 4; after close 5 the ShowAds opens nothing, so
        // opened stays at 5.
        for (int close = 2; close <= 5; close++) {
            MetaAdApi.get().getAdOnScreen().onAdClose();
            tick(banner, 60);
            banner.ShowAds();
        }
        assertEquals(5, banner.closeCount);
        assertEquals(5, opened());
    }

    @Test
    public void hideTakesTheBannerDownAndLogs() {
        Banner banner = banner("1001");
        banner.ShowAds();
        banner.HideAds();

        assertNull(MetaAdApi.get().getAdOnScreen());
        // HideAds's message is expected as the second SXADS log entry of this test.
        assertEquals("Banner Hide", ShadowLog.getLogsForTag("SXADS").get(1).msg);
    }
}
