/*
 * Passed with the showBannerAd request in Banner.HideAds. It ignores every event except a show
 * failure, which it only logs.
 */
package com.jalretro.sx233;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

class BannerHideListener implements IAdCallback {
    final Banner banner;

    BannerHideListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdShowFailed(int code, String msg) {
        Log.d("SXADS", "Banner Hide");
    }
}
