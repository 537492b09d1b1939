/*
 * Two unrelated static helpers: formatSize divides by 1024 until the unit fits, and
 * deleteDirectory walks a folder depth first.
 */
package com.dravaza.phonehelper.util;

import java.io.File;
import java.util.Locale;

/**
 * Byte counts as short text, and deletion of files and folders.
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * One decimal in the largest unit that keeps the number at 1 or more, e.g. 12897484 gives
     * "12.3MB" and 500 gives "500.0B".
     */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        // The cap stops at TB, so 1125899906842624 bytes (1024 TB) prints as "1024.0TB". A
        // negative size never divides and prints in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteDirectory(String path) {
        File file = new File(path);
        // listFiles gives null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child.getPath());
            }
        }
        // Children go first because delete fails on a folder that is not empty; its false result
        // is not checked.
        file.delete();
    }
}
