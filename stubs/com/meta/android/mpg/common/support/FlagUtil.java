// Stand-in for the platform SDK's feature flag: off unless set.
package com.meta.android.mpg.common.support;

public class FlagUtil {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
