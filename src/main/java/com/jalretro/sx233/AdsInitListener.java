/*
 * Receives the ad API's initialization result and only logs it under the SXADS tag, with the error
 * code and message on failure; the held MetaSDK is not used.
 */
package com.jalretro.sx233;

import android.util.Log;

import com.meta.android.mpg.cm.api.InitCallback;

class AdsInitListener implements InitCallback {
    final MetaSDK sdk;

    AdsInitListener(MetaSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onInitFailed(int code, String msg) {
        Log.e("SXADS", "233 ADS 初始化失败"
                + "code: " + code + "msg: " + msg);
    }

    @Override
    public void onInitSuccess() {
        Log.i("SXADS", "233 ADS 初始化成功");
    }
}
