package org.torbevo.log;

import android.util.Log;

/**
 * Logging shortcut; the message may be any object (a String, a File, ...).
 */
public class Trace {

    private Trace() {
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
