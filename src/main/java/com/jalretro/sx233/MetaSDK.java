/*
 * Singleton created on first access through SP or ActivityOnCreate. It registers itself with
 * SXPluginSDK, then starts both the common SDK and the ad API with a token taken from the
 * application's manifest metadata. The init results only reach the two listener classes, which log
 * them. Banner and RewardVideo report the same SDKID, 230.
 */
package com.jalretro.sx233;

import android.util.Log;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.common.MetaApi;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginSDK;

public class MetaSDK implements SXInterfaceSDK {
    private static MetaSDK instance;

    public static final int SDKID = 230;

    private MetaSDK(){}

    public static void ActivityOnCreate(){
        MetaSDK.SP();
    }

    public static MetaSDK SP(){
        if (instance == null){
            instance = new MetaSDK();
            // init runs after instance is assigned, so registration passes the new object.
            // Creation is not synchronized.
            instance.init();
        }
        return instance;
    }

    private void init() {
        regsiterSXInterfaceSDK();
        String metaAppKeyValue = SXPluginSDK.GetAppInfo().metaData.getString("M233_APP_KEY");
        // Removes every occurrence of "key" from the value, e.g. "key12345" becomes "12345". A
        // missing entry gives null from getString, and replace then throws.
        String sAppToken = metaAppKeyValue.replace("key", "");
        Log.i("SXADS", "233 AppKey:" + sAppToken);
        MetaApi.initMetaSdk(SXPluginSDK.GetApplication(), sAppToken, new SdkInitListener(this));
        MetaAdApi.get().init(SXPluginSDK.GetApplication(), sAppToken, new AdsInitListener(this));
    }

    @Override
    public Integer GetSDKID() {
        return MetaSDK.SDKID;
    }

    @Override
    public boolean IsPermission() {
        return true;
    }

    @Override
    public void regsiterSXInterfaceSDK() {
        // Registers the static instance, which SP has already assigned before it calls init.
        SXPluginSDK.RegisterSXInterfaceSDK(instance);
    }

    @Override
    public void removeSXInterfaceSDK() {
        SXPluginSDK.RemoveSXInterfaceSDK(MetaSDK.SDKID);
    }
}
