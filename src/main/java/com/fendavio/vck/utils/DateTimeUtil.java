package com.fendavio.vck.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    /** Formats a unix timestamp given in seconds, e.g. (1496283929, "yyyy-MM-dd") -> "2017-06-01". */
    public static String unixTimestampToDate(long seconds, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(seconds * 1000L));
    }
}
