/*
 * Tests MetaSDK's start from the host's meta-data. With "key12ab" it registers under SDK id 230
 * and logs the key with "key" removed, then both SDK inits succeeding. With "key" nothing is left
 * after the strip, so the stub ad SDK rejects it and both inits log failure. start clears
 * MetaSDK's private static instance by reflection, so each test begins with none.
 */
package com.jalretro.sx233;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MetaSDKTest {

    /** Hands the host's parts to SXPluginSDK and starts the plugin afresh, as the host's onCreate does. */
    private MetaSDK start(String appKey) throws Exception {
        Field instance = MetaSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.metaData = new Bundle();
        appInfo.metaData.putString("M233_APP_KEY", appKey);
        SXPluginSDK.Init(activity, appInfo, new RecordingListener());
        MetaSDK.ActivityOnCreate();
        return MetaSDK.SP();
    }

    /**
     * Keeps only the SXADS messages logged at the given android.util.Log level, in the order they
     * were logged.
     */
    private static List<String> logs(int level) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SXADS")) {
            if (item.type == level) messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startRegistersAndInitialisesBothSdksWithTheStrippedKey() throws Exception {
        MetaSDK sdk = start("key12ab");

        // SXPluginSDK keys registered SDKs by GetSDKID, so looking up 230 finds MetaSDK only if it
        // registered itself.
        assertSame(sdk, SXPluginSDK.GetSXInterfaceSDK(230));
        assertEquals(List.of("233 AppKey:12ab", "233 SDK 初始化成功", "233 ADS 初始化成功"), logs(Log.INFO));

        // Removal drops the entry under the same id, so the lookup gives null.
        sdk.removeSXInterfaceSDK();
        assertNull(SXPluginSDK.GetSXInterfaceSDK(230));
    }

    @Test
    public void emptyKeyTakesBothFailureBranches() throws Exception {
        start("key");

        // Code 1001 and "empty app key" come from the stub MetaAdApi.init, which fails when the
        // key it gets is empty.
        assertEquals(List.of("233 SDK 初始化失败", "233 ADS 初始化失败code: 1001msg: empty app key"), logs(Log.ERROR));
    }
}
