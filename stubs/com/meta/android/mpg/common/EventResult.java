// Stand-in for the platform SDK's init result.
package com.meta.android.mpg.common;

public enum EventResult {
    SUCCESS,
    FAILED
}
