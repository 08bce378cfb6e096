/*
 * Formats byte counts for display with 1024-based units, taking the file length as 0 when the file
 * is null or absent.
 */
package com.fendavio.vck.utils;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /** Size of a file for display: "512B", "3.5KB", "12.34MB", "1.02GB"; "0B" when missing. */
    public static String getFileSize(File file) {
        long size = file != null && file.exists() ? file.length() : 0;
        return formatSize(size);
    }

    /**
     * The unit is the first bound the size falls below, e.g. 1536 -> 1536/1024 = 1.5 -> "1.5KB".
     * KB gets one decimal, MB and GB two. Negative sizes land in the bytes branch.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
