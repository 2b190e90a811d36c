// Stand-in for the game server's time answer: return_code and the time in milliseconds.
package com.meta.android.mpg.common.api.bean;

public class ServerTimeBean {
    private final int return_code;
    private final long data;

    public ServerTimeBean(int return_code, long data) {
        this.return_code = return_code;
        this.data = data;
    }

    public int getReturn_code() {
        return return_code;
    }

    public long getData() {
        return data;
    }
}
