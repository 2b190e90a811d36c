// Stand-in for the game server's time request: answers this machine's time with return_code 200,
// or fails while the stand-in server is set down. It answers on the caller's thread.
package com.meta.android.mpg.common.api.overlay;

import com.meta.android.mpg.common.api.bean.ServerTimeBean;
import com.meta.android.mpg.common.callback.ResultCallback;

public class ServerTimeFetcher {
    private static boolean down;

    public static void setDown(boolean isDown) {
        down = isDown;
    }

    public static void fetch(ResultCallback<ServerTimeBean> callback) {
        if (down) {
            callback.onFailure("server time: server down");
        } else {
            callback.onSuccess(new ServerTimeBean(200, System.currentTimeMillis()));
        }
    }
}
