package com.jallavik.pocketbook.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the cache folder of the settings screen.
 */
public class DataCleanManager {

    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder; then only its own length
        // counts.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Bytes as text in K, M, G or T, e.g. "0K" or "1.5M".
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"K", "M", "G", "T"};
        int i = 0;
        // 1536 bytes gives kb 1.5, "1.5K"; 1572864 gives 1536 kb, then 1.5, "1.5M"; T is the
        // ceiling.
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        // Two decimals, trailing zeros dropped, so 2.00 becomes "2K".
        return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Stops at the first child that cannot be deleted; later siblings stay.
                if (!deleteDir(child)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
