// Stand-in for the plugin host's ad interface: the methods through which the host drives an ad.
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

public interface SXInterfaceADS {
    boolean AdsIsReady();

    void Create();

    void Destory();

    void ForceUpdatePosition(int nX, int nY);

    Integer GetSDKID();

    void HideAds();

    void Init(String sName, String sUnitID);

    boolean IsCreated();

    void LoadAds();

    void SetBannerPos(int nPos);

    void SetBannerPos(int nX, int nY);

    void SetBannerSize(int nSize);

    void SetBannerSize(int nWidth, int nHeight);

    void SetOtherParam(JSONObject other);

    void ShowAds();
}
