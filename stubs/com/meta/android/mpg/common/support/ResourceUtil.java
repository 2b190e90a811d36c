// Stand-in for the platform SDK's resource lookup by name in the context's package.
package com.meta.android.mpg.common.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceUtil {
    public static View inflate(Context context, String layoutName) {
        int layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static int getId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}
