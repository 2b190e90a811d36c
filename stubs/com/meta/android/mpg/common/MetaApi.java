// Stand-in for the platform SDK's entry point: init tracks the app's activities and answers
// SUCCESS, or FAILED for an empty app key.
package com.meta.android.mpg.common;

import android.app.Application;

import com.meta.android.mpg.common.api.ActivityTracker;
import com.meta.android.mpg.common.api.InitCallback;

public class MetaApi {
    public static void initMetaSdk(Application application, String appKey, InitCallback callback) {
        if (appKey.isEmpty()) {
            callback.onInitialized(EventResult.FAILED);
            return;
        }
        application.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        callback.onInitialized(EventResult.SUCCESS);
    }
}
