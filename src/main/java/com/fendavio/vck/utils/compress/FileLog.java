/*
 * Writes error-level messages to the Android log only while BuildVars.DEBUG_VERSION is true;
 * otherwise calls do nothing.
 */
package com.fendavio.vck.utils.compress;

import android.util.Log;

public class FileLog {


    public static void e(String tag, String message) {
        if (BuildVars.DEBUG_VERSION) {
            Log.e(tag, message);
        }
    }

    public static void e(String tag, Throwable e) {
        if (BuildVars.DEBUG_VERSION) {
            // Only the throwable's message is logged, not its stack trace.
            Log.e(tag, e.getMessage());
        }
    }


}
