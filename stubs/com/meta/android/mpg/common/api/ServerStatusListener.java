// Stand-in for the platform SDK's listener of the game server's maintenance.
package com.meta.android.mpg.common.api;

public interface ServerStatusListener {
    void onReceiveServerStop();

    void onConfirmServerStop();
}
