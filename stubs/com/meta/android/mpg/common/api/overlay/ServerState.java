// Stand-in for the platform SDK's record of whether the game's server is active.
package com.meta.android.mpg.common.api.overlay;

public class ServerState {
    private static final ServerState instance = new ServerState();

    private boolean active;

    public static ServerState getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }
}
