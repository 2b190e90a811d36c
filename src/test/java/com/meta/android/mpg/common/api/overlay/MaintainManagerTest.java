/*
 * Tests the maintenance flow. A server-time fetch starts MaintainService, retrying twice and then
 * after 15 minutes on failure. A notice puts up a full-screen overlay, stops the service and tells
 * the ServerStatusListener, and the overlay's button confirms. A status request with no notice, or
 * one failing four times, falls back to the server-time check a second later. Time moves only when
 * the test idles Robolectric's main looper, so delays are checked to the millisecond.
 */
package com.meta.android.mpg.common.api.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.api.MaintainService;
import com.meta.android.mpg.common.api.ServerStatusListener;
import com.meta.android.mpg.common.support.FlagUtil;
import com.meta.android.mpg.common.support.ResourceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaintainManagerTest {
    /**
     * getInstance gives the same manager to every test, so setUp replaces its listener each time.
     */
    private final MaintainManager manager = MaintainManager.getInstance();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the down switches of ServerTimeFetcher and MaintainRequester, removes any notice
        // and stops the service, so no state carries over between tests.
        MetaApi.initMetaSdk(RuntimeEnvironment.getApplication(), "12ab", result -> { });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServerTimeFetcher.setDown(false);
        MaintainRequester.setDown(false);
        MaintainRequester.setNotice(null, null);
        MaintainService.stop(activity);
        manager.setServerStatusListener(new ServerStatusListener() {
            @Override
            public void onReceiveServerStop() {
                heard.add("stop");
            }

            @Override
            public void onConfirmServerStop() {
                heard.add("confirm");
            }
        });
    }

    /**
     * Counts MetaLog lines containing the text, over the whole test.
     */
    private static long logged(String text) {
        return ShadowLog.getLogsForTag("MetaLog").stream().filter(item -> item.msg.contains(text)).count();
    }

    /**
     * Finds the window root holding maintainTitleTv, or null when no overlay is up.
     */
    private View overlay() {
        int titleId = ResourceUtil.getId(activity, "maintainTitleTv");
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(titleId) != null) return root;
        }
        return null;
    }

    @Test
    public void serverTimeStartsTheServiceAndFailuresRetryTwiceThenWait15Minutes() {
        long before = System.currentTimeMillis();
        manager.checkServerTime(activity);
        assertTrue(MaintainService.isRunning());
        assertTrue(MaintainService.getServerTime() >= before);

        MaintainService.stop(activity);
        ServerTimeFetcher.setDown(true);
        manager.checkServerTime(activity);
        // Three fail lines: the first try and two retries.
        assertEquals(3, logged("getServerTime fail"));

        ServerTimeFetcher.setDown(false);
        // At 14 minutes nothing has retried. By 16 the retry due at 15 minutes has run, and with
        // the fetch back up it starts the service.
        looper.idleFor(Duration.ofMinutes(14));
        assertFalse(MaintainService.isRunning());
        looper.idleFor(Duration.ofMinutes(2));
        assertTrue(MaintainService.isRunning());
    }

    @Test
    public void noticeShowsTheOverlayStopsTheServiceAndItsButtonConfirms() {
        // Started first, so the test can see the notice stop it.
        MaintainService.start(activity, 1L);
        MaintainRequester.setNotice("Maintenance", "<b>Back</b> at 10:00");
        manager.requestMaintainStatus(false);
        looper.idle();

        View overlay = overlay();
        assertTrue(overlay.isAttachedToWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // -1 is MATCH_PARENT, so the overlay covers the whole screen.
        assertEquals(-1, params.width);
        assertEquals(-1, params.height);
        assertEquals("Maintenance", ((TextView) overlay.findViewById(ResourceUtil.getId(activity, "maintainTitleTv"))).getText().toString());
        // The content's HTML tags are dropped: "<b>Back</b> at 10:00" reads "Back at 10:00".
        assertEquals("Back at 10:00", ((TextView) overlay.findViewById(ResourceUtil.getId(activity, "maintainContentTv"))).getText().toString());
        assertFalse(MaintainService.isRunning());
        assertEquals(List.of("stop"), heard);

        View button = overlay.findViewById(ResourceUtil.getId(activity, "maintainBtn"));
        // While FlagUtil is disabled, a click sends nothing. Once enabled, a click confirms
        // whether ServerState is active or not, so heard gains two "confirm".
        FlagUtil.setEnabled(false);
        button.performClick();
        FlagUtil.setEnabled(true);
        ServerState.getInstance().setActive(true);
        button.performClick();
        ServerState.getInstance().setActive(false);
        button.performClick();
        // Puts FlagUtil's static switch back to disabled so it does not carry into other tests.
        FlagUtil.setEnabled(false);
        assertEquals(List.of("stop", "confirm", "confirm"), heard);
    }

    @Test
    public void overlayShownAgainAfterItsActivityIsDestroyedBelongsToTheNewActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        manager.showMaintainView(first.get(), Map.of("title", "Maintenance", "content", "soon"));
        looper.idle();
        // The first activity is destroyed while its overlay is up.
        first.pause().stop().destroy();
        looper.idle();

        manager.showMaintainView(activity, Map.of("title", "Maintenance", "content", "soon"));
        looper.idle();
        // The overlay shown after that belongs to the new activity, not the destroyed one.
        assertSame(activity, overlay().getContext());
    }

    @Test
    public void noNoticeChecksServerTimeASecondLaterOnlyWithAutoRetry() {
        manager.requestMaintainStatus(false);
        looper.idleFor(Duration.ofSeconds(2));
        assertFalse(MaintainService.isRunning());

        manager.requestMaintainStatus(true);
        // At 999 ms the check has not run; it runs at exactly 1000 ms. heard stays empty because
        // there was no notice.
        looper.idleFor(Duration.ofMillis(999));
        assertFalse(MaintainService.isRunning());
        looper.idleFor(Duration.ofMillis(1));
        assertTrue(MaintainService.isRunning());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void failedStatusRequestsFourTimesThenFallsBackToServerTime() {
        MaintainRequester.setDown(true);
        manager.requestMaintainStatus(true);
        // Four fail lines: the first try and three retries. The fallback server-time check then
        // waits a second.
        assertEquals(4, logged("maintainType fail"));
        assertFalse(MaintainService.isRunning());

        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(MaintainService.isRunning());
    }
}
