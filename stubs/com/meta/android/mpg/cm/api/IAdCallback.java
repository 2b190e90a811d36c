// Stand-in for the ad SDK's ad callbacks, banner and (nested) rewarded video.
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClose();

    void onAdClick();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdReward();

        void onAdClose(Boolean rewarded);

        void onAdClickSkip();
    }
}
