/*
 * Singleton that places overlay views in an activity's window through its WindowManager, keyed by
 * a popup type number. Each type maps to one cached LayoutParams, one view and the owning
 * activity's class name, held in three SparseArrays. createLayoutParams chooses size and gravity
 * per type. The show and update paths add the view, or update it if it is already attached.
 * destroyPopupsAsync removes everything owned by one activity class. Window errors are caught and
 * logged, and the method then returns false.
 */
package com.meta.android.mpg.common.api.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.meta.android.mpg.common.util.DisplayUtil;
import com.meta.android.mpg.common.util.MetaLog;

public final class PopupHelper {
    /**
     * At most one entry per type in each array; showing another view under the same type
     * overwrites the stored view and owner name.
     */
    private SparseArray<View> views = new SparseArray<>();
    private SparseArray<String> activityNames = new SparseArray<>();
    private SparseArray<WindowManager.LayoutParams> layoutParams = new SparseArray<>();

    /**
     * Main-looper handler, so the posted window additions and removals run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private PopupHelper() {

    }

    private static class PopupInstanceHolder {
        private static PopupHelper instance = new PopupHelper();
    }

    public static PopupHelper getInstance() {
        return PopupInstanceHolder.instance;
    }

    /**
     * In landscape, several types take a fixed 400dp width instead of full width.
     */
    private WindowManager.LayoutParams createLayoutParams(Context context, int type) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        boolean isLandscape = DisplayUtil.isLandscape(context);

        // Any unlisted type keeps the default constructor's size and gravity, apart from x, format
        // and the not-focusable flag set below.
        switch (type) {
            case 0:
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                if (isLandscape) {
                    // In landscape the top popup sits just below the status bar.
                    layoutParams.y = DisplayUtil.getStatusBarHeight(context);
                    layoutParams.width = DisplayUtil.dp2px(context, 400.0F);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                break;
            case 1:
            case 2:
            case 7:
            case 9:
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                if (isLandscape) {
                    layoutParams.width = DisplayUtil.dp2px(context, 400.0F);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                break;
            case 3:
                layoutParams.y = DisplayUtil.dp2px(context, 24.0F);
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                // Top-left, 24dp down; FLAG_LAYOUT_NO_LIMITS lets it extend past the screen
                // bounds.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case 4:
            case 5:
                layoutParams.y = DisplayUtil.dp2px(context, 24.0F);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case 6:
            case 8:
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // In portrait the 400dp value becomes the height instead of the width, giving a
                // full-width panel 400dp tall.
                int popwidth = DisplayUtil.dp2px(context, 400.0F);
                if (isLandscape) {
                    layoutParams.width = popwidth;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = popwidth;
                }
                break;
            // MaintainManager shows its overlay as this type; it covers the whole window and sets
            // no gravity.
            case 10:
                layoutParams.y = 0;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.x = 0;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Set for every type, so key input, including back, keeps going to the activity
        // underneath.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return layoutParams;
    }

    private boolean displayPopup(Activity activity, View view, int type) {
        MetaLog.log("PopupHelper", new Object[]{"displayView", activity, view, type});
        if (activity != null && view != null) {
            // A params object cached by an earlier call is reused as it is, keeping any position
            // or flags set through applyPopupLayout.
            WindowManager.LayoutParams params = layoutParams.get(type);
            if (params == null) {
                params = createLayoutParams(activity, type);
                layoutParams.put(type, params);
            }

            layoutParams.put(type, params);
            views.put(type, view);
            activityNames.put(type, activity.getClass().getName());

            try {
                // isAttachedToWindow exists from API 19; below that the view is always added, and
                // adding an already added view throws and is logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view.isAttachedToWindow()) {
                    activity.getWindowManager().updateViewLayout(view, params);
                } else {
                    activity.getWindowManager().addView(view, params);
                }

                return true;
            } catch (Throwable throwable) {
                MetaLog.log("PopupHelper", new Object[]{"displayView", throwable});
            }
        }
        return false;
    }

    // clearOrUpdate: 1 adds the given flags, 2 removes them, anything else leaves them as they are
    private boolean applyPopupLayout(Activity activity, View view, int type, int x, int y, int clearOrUpdate, int... flags) {
        MetaLog.log("PopupHelper", new Object[]{"updateViewLayout", activity, view, type});
        if (activity != null && view != null) {
            WindowManager.LayoutParams params = layoutParams.get(type);
            if (params == null) {
                params = createLayoutParams(activity, type);
                layoutParams.put(type, params);
            }

            // The position is written into the cached params, so later shows of this type keep it;
            // showPopupWithFlags and clearPopupFlags reset it to 0,0.
            params.x = x;
            params.y = y;
            switch (clearOrUpdate) {
                case 1:
                    for (int flag : flags) {
                        // Flags are summed, not OR-ed, so a flag being added must not already be
                        // set, and a flag being cleared must be set, for the result to equal a
                        // bitwise change.
                        params.flags += flag;
                    }
                    break;
                case 2:
                    for (int flag : flags) {
                        params.flags -= flag;
                    }
                    break;
            }
            views.put(type, view);
            activityNames.put(type, activity.getClass().getName());

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view.isAttachedToWindow()) {
                    activity.getWindowManager().updateViewLayout(view, params);
                } else {
                    activity.getWindowManager().addView(view, params);
                }

                return true;
            } catch (Throwable throwable) {
                MetaLog.log("PopupHelper", new Object[]{"updateViewLayout", throwable});
            }
        }
        return false;
    }


    boolean dismissView(Activity activity, View view) {
        MetaLog.log("PopupHelper", new Object[]{"dismissView", activity, view});
        if (activity != null && view != null) {
            try {
                // Below API 19 removal is tried unconditionally; if the view is not in the window,
                // the exception is caught and logged.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    activity.getWindowManager().removeViewImmediate(view);
                    return true;
                }

                // A detached view gives false without calling the window manager.
                if (view.isAttachedToWindow()) {
                    activity.getWindowManager().removeViewImmediate(view);
                    return true;
                }
            } catch (Throwable throwable) {
                MetaLog.log("PopupHelper", new Object[]{"dismissView", throwable});
            }
        }
        return false;
    }

    /**
     * Only popups recorded for this activity's class name are dismissed. Their entries are dropped,
     * so no destroyed activity stays referenced, and the next show rebuilds the params for the
     * current orientation. The removal itself is posted and runs after this loop.
     */
    private void destroyPopups(Activity activity) {
        MetaLog.log("PopupHelper", new Object[]{"destroyPopView", views});

        // Iterates backwards so that removeAt(i) does not shift the indices still to be visited.
        for (int i = views.size() - 1; i >= 0; --i) {
            int type = views.keyAt(i);
            View view = views.valueAt(i);
            // Ownership is by class name, so a new instance of the same activity class also clears
            // popups shown by the old one.
            if (activity != null && activity.getClass().getName().equals(activityNames.get(type))) {
                dismissViewAsync(activity, view);
                layoutParams.remove(type);
                views.removeAt(i);
                activityNames.remove(type);
            }
        }

    }

    public void onActivityCreated(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    /**
     * Posted, so cleanup runs after any show already queued for that activity.
     */
    public void destroyPopupsAsync(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                destroyPopups(activity);
            }
        });
    }

    void dismissViewAsync(final Activity activity, final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissView(activity, view);
            }
        });
    }

    /**
     * delay is in milliseconds, as for Handler.postDelayed.
     */
    void dismissViewDelayed(final Activity activity, final View view, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissView(activity, view);
            }
        }, delay);
    }

    void updatePopup(Activity activity, View view, int type, int x, int y) {
        // Runs at once on the caller's thread, unlike the posted variants, and leaves the flags
        // unchanged, so callers should be on the UI thread.
        applyPopupLayout(activity, view, type, x, y, 0);
    }

    void showPopupWithFlags(final Activity activity, final View view, final int type, final int... flags) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resets the position to 0,0 and adds the flags, adding the view if it is not
                // attached.
                applyPopupLayout(activity, view, type, 0, 0, 1, flags);
            }
        });
    }

    void displayPopupAsync(final Activity activity, final View view, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayPopup(activity, view, type);
            }
        });
    }

    /**
     * Returns {0, 0} when no params are cached for the type, e.g. after destroyPopups removed
     * them.
     */
    int[] getPopupPosition(int type) {
        int[] position = new int[2];
        WindowManager.LayoutParams params = layoutParams.get(type);
        if (params != null) {
            position[0] = params.x;
            position[1] = params.y;
        }

        return position;
    }

    void clearPopupFlags(final Activity activity, final View view, final int type, final int... flags) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resets the position to 0,0 and clears the flags; a detached view is added again.
                applyPopupLayout(activity, view, type, 0, 0, 2, flags);
            }
        });
    }
}
