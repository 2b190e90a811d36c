// Stand-in for the platform SDK's request callback.
package com.meta.android.mpg.common.callback;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String error);
}
