/*
 * Receives the common SDK's initialization result and only logs it; any EventResult other than
 * SUCCESS is logged as a failure, and the held MetaSDK is not used.
 */
package com.jalretro.sx233;

import android.util.Log;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.api.InitCallback;

class SdkInitListener implements InitCallback {
    final MetaSDK sdk;

    SdkInitListener(MetaSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onInitialized(EventResult eventResult) {
        if (eventResult == EventResult.SUCCESS) {
            Log.i("SXADS", "233 SDK 初始化成功");
        } else {
            Log.e("SXADS", "233 SDK 初始化失败");
        }
    }
}
