/*
 * Tests PopupHelper, which adds views as popup windows on an activity under an int type. A top
 * popup in landscape gets a set size and place. A popup can move and gain or lose window flags. It
 * can be dismissed now or after a delay. Destroying an activity drops only its popups. Display
 * goes through posted work, so each check follows an idle of the main looper. The helper is one
 * shared instance, and each test uses its own types.
 */
package com.meta.android.mpg.common.api.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.util.DisplayUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupHelperTest {
    /**
     * A second activity class, so one activity can be destroyed while the other keeps its popup.
     */
    public static class OtherActivity extends Activity {
    }

    private final PopupHelper helper = PopupHelper.getInstance();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private Activity activity;

    @Before
    public void setUp() {
        MetaApi.initMetaSdk(RuntimeEnvironment.getApplication(), "12ab", result -> { });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Shows a new plain View under the type and idles the looper, so it is attached on return.
     */
    private View shown(Activity owner, int type) {
        View view = new View(owner);
        helper.displayPopupAsync(owner, view, type);
        looper.idle();
        return view;
    }

    private static WindowManager.LayoutParams params(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    @Config(qualifiers = "land-xhdpi")
    public void topPopupInLandscapeIs400dpWideBelowTheStatusBar() {
        View view = shown(activity, 0);

        assertTrue(view.isAttachedToWindow());
        // At xhdpi a dp is 2 px, so 400 dp gives the 800 px width.
        assertEquals(800, params(view).width);
        // -2 is WRAP_CONTENT. The y offset equals the status bar height, so the popup sits just
        // below it.
        assertEquals(-2, params(view).height);
        assertTrue(DisplayUtil.getStatusBarHeight(activity) > 0);
        assertEquals(DisplayUtil.getStatusBarHeight(activity), params(view).y);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params(view).gravity);
        // FLAG_NOT_FOCUSABLE keeps key focus with the activity.
        assertTrue((params(view).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }

    @Test
    public void popupMovesAndTakesAndDropsFlags() {
        View view = shown(activity, 5);
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // Moves the popup, and getPopupPosition reports the new 30, 40.
        helper.updatePopup(activity, view, 5, 30, 40);
        assertArrayEquals(new int[]{30, 40}, helper.getPopupPosition(5));

        // Adds the flag; per the assertions, this also leaves the stored position at 0, 0.
        helper.showPopupWithFlags(activity, view, 5, keepOn);
        looper.idle();
        assertTrue((params(view).flags & keepOn) != 0);
        assertArrayEquals(new int[]{0, 0}, helper.getPopupPosition(5));

        // Removes only the given flag and keeps the view attached.
        helper.clearPopupFlags(activity, view, 5, keepOn);
        looper.idle();
        assertEquals(0, params(view).flags & keepOn);
        assertTrue(view.isAttachedToWindow());
    }

    @Test
    public void popupIsDismissedNowOrLater() {
        View view = shown(activity, 7);
        // Returns true when it removed the view and false the second time, since the view is gone.
        assertTrue(helper.dismissView(activity, view));
        assertFalse(view.isAttachedToWindow());
        assertFalse(helper.dismissView(activity, view));

        helper.displayPopupAsync(activity, view, 7);
        looper.idle();
        helper.dismissViewDelayed(activity, view, 500);
        // Still attached at 499 ms; removed at exactly 500 ms.
        looper.idleFor(Duration.ofMillis(499));
        assertTrue(view.isAttachedToWindow());
        looper.idleFor(Duration.ofMillis(1));
        assertFalse(view.isAttachedToWindow());
    }

    @Test
    public void destroyDropsOnlyThatActivitysPopups() throws Exception {
        ActivityController<OtherActivity> other = Robolectric.buildActivity(OtherActivity.class).setup();
        View mine = shown(activity, 4);
        View theirs = shown(other.get(), 3);
        // A type 3 popup gets a y of 24 dp in pixels.
        assertEquals(DisplayUtil.dp2px(activity, 24.0F), helper.getPopupPosition(3)[1]);

        other.pause().stop().destroy();
        looper.idle();

        assertFalse(theirs.isAttachedToWindow());
        // The destroyed activity's type 3 position is back to 0, 0.
        assertArrayEquals(new int[]{0, 0}, helper.getPopupPosition(3));
        // The private views SparseArray is read by reflection to check the helper no longer holds
        // the destroyed activity's view.
        Field views = PopupHelper.class.getDeclaredField("views");
        views.setAccessible(true);
        assertTrue(((SparseArray) views.get(helper)).indexOfValue(theirs) < 0);
        assertTrue(mine.isAttachedToWindow());
    }
}
