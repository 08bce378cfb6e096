/*
 * Static values shared by all auth pages: the form fields and the student flag.
 */
package com.fendavio.vck.app.auth;

import java.util.HashMap;
import java.util.Map;

public class AuthFieldManager {
    public static final Map<String, String> fields = new HashMap<>();

    public static boolean isStudent = false;
}
