// Stand-in for the game server's maintenance answer: return_code and the notice (title, content).
package com.meta.android.mpg.common.api.bean;

import java.util.Map;

public class MaintainBean {
    private final int return_code;
    private final Map<String, String> data;

    public MaintainBean(int return_code, Map<String, String> data) {
        this.return_code = return_code;
        this.data = data;
    }

    public int getReturn_code() {
        return return_code;
    }

    public Map<String, String> getData() {
        return data;
    }
}
