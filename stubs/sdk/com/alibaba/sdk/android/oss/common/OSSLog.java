/* Stand-in for the Aliyun OSS SDK log (the served oss-android-sdk has no logD/logE): writes to logcat once enabled. */
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    private static final String TAG = "OSS-Android-SDK";
    private static volatile boolean sEnabled;

    public static void enableLog() {
        sEnabled = true;
    }

    public static void logD(String msg) {
        if (sEnabled) {
            Log.d(TAG, "[Debug]: " + msg);
        }
    }

    public static void logE(String msg) {
        if (sEnabled) {
            Log.e(TAG, "[Error]: " + msg);
        }
    }
}
