// Stand-in for the platform SDK's maintenance service: records whether it runs and with which
// server time.
package com.meta.android.mpg.common.api;

import android.content.Context;

public class MaintainService {
    private static boolean running;
    private static long serverTime;

    public static void start(Context context, long time) {
        running = true;
        serverTime = time;
    }

    public static void stop(Context context) {
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }

    public static long getServerTime() {
        return serverTime;
    }
}
