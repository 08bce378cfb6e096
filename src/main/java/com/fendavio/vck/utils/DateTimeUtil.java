package com.fendavio.vck.utils;

import org.torbevo.core.Lang;

public class DateTimeUtil {

    /** Formats a unix timestamp given in seconds, e.g. (1496283929, "yyyy-MM-dd") -> "2017-06-01". */
    public static String unixTimestampToDate(long seconds, String pattern) {
        return Lang.toDate(pattern, seconds);
    }
}
