package com.fendavio.vck.ui.utils;

import com.fendavio.vck.ui.prompt.Toaster;

/**
 * Input checks that toast the given message when they fail.
 */
public class FormValidator {

    /**
     * False (and toastIfEmpty shown) when value is null or blank.
     */
    public static boolean isNotEmpty(String value, String toastIfEmpty) {
        if (value == null || value.trim().length() == 0) {
            Toaster.toastShort(toastIfEmpty);
            return false;
        }
        return true;
    }
}
