// Stand-in for the platform SDK's logger: writes to android.util.Log.
package com.meta.android.mpg.common.util;

import android.util.Log;

import java.util.Arrays;

public class MetaLog {
    public static void log(Object[] args) {
        log("MetaLog", args);
    }

    public static void log(String tag, Object[] args) {
        Log.d(tag, Arrays.toString(args));
    }
}
