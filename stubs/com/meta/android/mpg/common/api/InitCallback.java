// Stand-in for the platform SDK's init callback.
package com.meta.android.mpg.common.api;

import com.meta.android.mpg.common.EventResult;

public interface InitCallback {
    void onInitialized(EventResult result);
}
