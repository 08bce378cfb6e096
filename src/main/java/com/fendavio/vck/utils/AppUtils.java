package com.fendavio.vck.utils;

import android.text.TextUtils;

import com.fendavio.vck.ui.utils.BitmapUtils;

import java.util.Locale;

/**
 * Small formatting helpers for counts, audio durations and file names.
 */
public class AppUtils {

    /**
     * Play counts: below 10000 as they are, from 10000 in units of 万 with one decimal
     * (12345 -> "1.2万", 20000 -> "2万").
     */
    public static String getFormatNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        String s = String.format(Locale.US, "%.1f", number / 10000.0);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "万";
    }

    /** Duration of an audio file in ms, 0 when it cannot be read. */
    public static long getAudioDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return BitmapUtils.getVideoDuration(path);
    }

    /**
     * A voice clip length: under a minute as seconds (12"), else minutes and seconds (1'05").
     * A clip that has any length shows at least 1".
     */
    public static String formatAudioDuration(long durationMs) {
        if (durationMs <= 0) {
            return "0\"";
        }
        long sec = Math.max(1, Math.round(durationMs / 1000.0));
        if (sec < 60) {
            return sec + "\"";
        }
        return (sec / 60) + "'" + String.format(Locale.US, "%02d", sec % 60) + "\"";
    }

    /** "/a/b/photo.jpg" -> "photo". */
    public static String getFileNameWithoutSuffix(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "/a/b/photo.jpg" -> "jpg" (without the dot); "" when there is none. */
    public static String getFileSuffix(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    private static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
