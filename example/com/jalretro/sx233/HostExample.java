// Plays the game's plugin host under Robolectric, to show the plugin at work; it asserts nothing.
// Run it with: mvn -B test -Dtest=HostExample
package com.jalretro.sx233;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.common.api.overlay.MaintainManager;
import com.meta.android.mpg.common.api.overlay.MaintainRequester;
import com.meta.android.mpg.common.support.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric supplies the Activity, main Looper and window list the plugin needs, and everything
 * the run shows goes to standard out: listener callbacks, Android log lines and the overlay's
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The game's activity: hands the host its parts, starts the plugin and passes on pause and resume. */
    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Works on a copy and gives it a fresh Bundle, so the key added below never lands in
            // the ApplicationInfo the framework returned.
            ApplicationInfo appInfo = new ApplicationInfo(getApplicationInfo());
            appInfo.metaData = new Bundle();
            // As MetaSDKTest shows, the leading "key" is stripped from this entry, so the SDKs are
            // started with "12ab".
            appInfo.metaData.putString("M233_APP_KEY", "key12ab");
            // Init only stores the activity, the ApplicationInfo and the listener in SXPluginSDK's
            // statics, so it must run before MetaSDK.ActivityOnCreate, which starts the plugin
            // from what was handed in.
            SXPluginSDK.Init(this, appInfo, new PrintingListener());
            // Per MetaSDKTest, this initialises both SDKs with the app key and registers MetaSDK
            // under SDK id 230.
            MetaSDK.ActivityOnCreate();
        }

        @Override
        protected void onPause() {
            super.onPause();
            // SXPluginSDK forwards pause and resume to every registered ISXActivity, which is how
            // the plugin learns the player left and came back.
            SXPluginSDK.ActivityOnPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
            SXPluginSDK.ActivityOnResume();
        }
    }

    /**
     * Prefixes each callback with "host:" so it stands apart from the log lines printed on the
     * same stream.
     */
    static class PrintingListener implements SXADSListener {
        @Override
        public void onAdLoaded(String adName) {
            System.out.println("host: onAdLoaded " + adName);
        }

        @Override
        public void onAdOpened(String adName) {
            System.out.println("host: onAdOpened " + adName);
        }

        @Override
        public void onAdStarted(String adName) {
            System.out.println("host: onAdStarted " + adName);
        }

        @Override
        public void onAdRewarded(String adName, String status, int amount) {
            System.out.println("host: onAdRewarded " + adName + " " + status + " " + amount);
        }

        @Override
        public void onAdClicked(String adName) {
            System.out.println("host: onAdClicked " + adName);
        }

        @Override
        public void onAdClosed(String adName) {
            System.out.println("host: onAdClosed " + adName);
        }
    }

    @Test
    public void run() {
        // Sends android.util.Log output, including the plugin's SXADS lines, to standard out next
        // to the listener's prints.
        ShadowLog.stream = System.out;
        // setup() runs create, start and resume, so onCreate has initialised the plugin before any
        // ad is made.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();

        // The game's ad console: its banner and rewarded video units.
        MetaAdApi.get().addAdUnit(1001);
        // These ids match the unit ids given to Init below; for an id not added here, MetaAdApi
        // answers onAdShowFailed.
        MetaAdApi.get().addAdUnit(2001);

        Banner banner = new Banner();
        // Init takes the name reported back to the listener and the unit id as a string;
        // BannerTest shows that Create refuses an empty unit id.
        banner.Init("banner", "1001");
        banner.Create();
        banner.LoadAds();
        // A banner opens once per display; BannerTest shows that a repeated ShowAds does nothing
        // until a close and 60 timer ticks have passed.
        banner.ShowAds();
        // Takes the banner off screen and logs "Banner Hide".
        banner.HideAds();
        // Per BannerTest, Destory also stops the banner's timer.
        banner.Destory();

        RewardVideo video = new RewardVideo();
        video.Init("video", "2001");
        video.Create();
        video.LoadAds();
        video.ShowAds();
        // The player watches to the end and closes the video.
        IAdCallback.IVideoIAdCallback ad = (IAdCallback.IVideoIAdCallback) MetaAdApi.get().getAdOnScreen();
        // The player finishing the video: RewardVideoTest expects the listener to get rewarded
        // with status complete, then closed.
        ad.onAdReward();
        ad.onAdClose();
        // The player shows it again, then leaves the game and comes back.
        video.ShowAds();
        // Runs onPause then onResume; RewardVideoTest shows that this pair, after a ShowAds,
        // reports the video closed.
        host.pause().resume();
        // After Destory, RewardVideoTest shows that a later pause and resume no longer report a
        // close.
        video.Destory();

        // The content may hold HTML; MaintainManagerTest expects the overlay to show it with the
        // tags dropped.
        MaintainRequester.setNotice("Maintenance", "The game is back at <b>10:00</b>.");
        // Finding a notice puts up the overlay. With false, MaintainManagerTest shows no
        // server-time check a second later when there is no notice.
        MaintainManager.getInstance().requestMaintainStatus(false);
        // The overlay is added by work posted to the main looper, so the window exists only after
        // the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The window list also holds the activity's own decor view, in which the maintenance ids
        // are not found.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // ResourceUtil.getId looks the id up by name at run time.
            TextView title = window.findViewById(ResourceUtil.getId(host.get(), "maintainTitleTv"));
            TextView content = window.findViewById(ResourceUtil.getId(host.get(), "maintainContentTv"));
            // Only the overlay's window has the title view, so only it prints.
            if (title != null) {
                System.out.println("window: " + title.getText() + " / " + content.getText());
            }
        }
    }
}
