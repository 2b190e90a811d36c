// Stand-in for the game server's maintenance request: answers return_code 200 with the notice
// (title, content) that its operator set, data null when none, or fails while the stand-in
// server is set down. It answers on the caller's thread.
package com.meta.android.mpg.common.api.overlay;

import com.meta.android.mpg.common.api.bean.MaintainBean;
import com.meta.android.mpg.common.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class MaintainRequester {
    private static boolean down;
    private static Map<String, String> notice;

    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** A null title clears the notice. */
    public static void setNotice(String title, String content) {
        notice = null;
        if (title != null) {
            notice = new HashMap<>();
            notice.put("title", title);
            notice.put("content", content);
        }
    }

    public static void request(ResultCallback<MaintainBean> callback) {
        if (down) {
            callback.onFailure("maintain status: server down");
        } else {
            callback.onSuccess(new MaintainBean(200, notice));
        }
    }
}
