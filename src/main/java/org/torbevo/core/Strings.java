package org.torbevo.core;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class Strings {

    /**
     * Mainland mobile number: 11 digits, starting with 1 and a second digit 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private Strings() {
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
