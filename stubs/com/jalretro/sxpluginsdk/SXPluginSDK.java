// Stand-in for the plugin host: holds what the host hands in (its activity, the Application,
// the ApplicationInfo with its meta-data, the ads listener), keeps the registered SDKs by id and
// the registered activity callbacks, and passes the host activity's pause and resume to them.
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SXPluginSDK {
    private static Activity activity;
    private static ApplicationInfo appInfo;
    private static SXADSListener adsListener;
    private static final Map<Integer, SXInterfaceSDK> sdks = new HashMap<>();
    private static final List<ISXActivity> activities = new ArrayList<>();

    /** Called by the host activity's onCreate, before any plugin starts. */
    public static void Init(Activity hostActivity, ApplicationInfo hostAppInfo, SXADSListener listener) {
        activity = hostActivity;
        appInfo = hostAppInfo;
        adsListener = listener;
    }

    public static Activity GetActivity() {
        return activity;
    }

    public static Application GetApplication() {
        return activity.getApplication();
    }

    public static ApplicationInfo GetAppInfo() {
        return appInfo;
    }

    public static SXADSListener GetADSListener() {
        return adsListener;
    }

    public static void RegisterSXInterfaceSDK(SXInterfaceSDK sdk) {
        sdks.put(sdk.GetSDKID(), sdk);
    }

    public static void RemoveSXInterfaceSDK(int sdkId) {
        sdks.remove(sdkId);
    }

    public static SXInterfaceSDK GetSXInterfaceSDK(int sdkId) {
        return sdks.get(sdkId);
    }

    public static void RegisterISXActivity(ISXActivity callbacks) {
        activities.add(callbacks);
    }

    public static void RemoveISXActivity(ISXActivity callbacks) {
        activities.remove(callbacks);
    }

    /** Called by the host activity's onPause. */
    public static void ActivityOnPause() {
        for (ISXActivity callbacks : new ArrayList<>(activities)) {
            callbacks.onActivityPause();
        }
    }

    /** Called by the host activity's onResume. */
    public static void ActivityOnResume() {
        for (ISXActivity callbacks : new ArrayList<>(activities)) {
            callbacks.onActivityResume();
        }
    }
}
