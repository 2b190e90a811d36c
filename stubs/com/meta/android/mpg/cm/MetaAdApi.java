// Stand-in for the ad SDK (an ad service is not rebuilt). It serves the ad unit ids that were
// registered with addAdUnit, as a game's ad console would: a known unit shows at once and its
// callback stays as the ad on screen, through which the player clicks, closes, rewards or skips;
// an unknown unit takes any banner on screen down and answers onAdShowFailed.
package com.meta.android.mpg.cm;

import android.app.Application;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

import java.util.HashSet;
import java.util.Set;

public class MetaAdApi {
    private static final MetaAdApi instance = new MetaAdApi();

    private final Set<Integer> adUnits = new HashSet<>();
    private IAdCallback adOnScreen;
    private boolean bannerOnScreen;

    public static MetaAdApi get() {
        return instance;
    }

    public void init(Application application, String appKey, InitCallback callback) {
        if (appKey.isEmpty()) {
            callback.onInitFailed(1001, "empty app key");
        } else {
            callback.onInitSuccess();
        }
    }

    public void addAdUnit(int unitId) {
        adUnits.add(unitId);
    }

    public IAdCallback getAdOnScreen() {
        return adOnScreen;
    }

    public void showBannerAd(int unitId, IAdCallback callback) {
        show(unitId, callback, true);
    }

    public void showVideoAd(int unitId, IAdCallback.IVideoIAdCallback callback) {
        show(unitId, callback, false);
    }

    private void show(int unitId, IAdCallback callback, boolean banner) {
        if (!adUnits.contains(unitId)) {
            if (bannerOnScreen) {
                adOnScreen = null;
                bannerOnScreen = false;
            }
            callback.onAdShowFailed(1002, "unknown ad unit " + unitId);
            return;
        }
        adOnScreen = callback;
        bannerOnScreen = banner;
        callback.onAdShow();
    }
}
