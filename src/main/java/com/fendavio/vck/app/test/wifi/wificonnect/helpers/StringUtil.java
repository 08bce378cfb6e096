/*
 * Null-tolerant string helpers: one strips quote runs from both ends, the other treats null and ""
 * alike as empty.
 */
package com.fendavio.vck.app.test.wifi.wificonnect.helpers;

import android.support.annotation.NonNull;

public class StringUtil {

    @NonNull
    public static String trimQuotes(String input) {
        // Only outer runs go, so "\"a\"b\"" becomes a"b, and null or "" is returned as given.
        if (!isEmpty(input)) {
            // Starting quotes
            input = input.replaceAll("^\"*", "");
            // Ending quotes
            input = input.replaceAll("\"*$", "");
        }
        return input;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().isEmpty();
    }
}
