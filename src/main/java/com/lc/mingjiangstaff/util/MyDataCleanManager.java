/*
 * Reports and clears the app's cache. Each public method handles the internal cache folder, and
 * also the external one only while external storage is mounted. sizeOf and clear walk the folder
 * trees recursively.
 */
package com.lc.mingjiangstaff.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache folders (internal, and external when mounted). */
public class MyDataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        // Picks the largest unit below 1024. 512 bytes gives "0.5KB", 3,145,728 bytes gives 3072
        // KB and prints "3.0MB", and an empty cache prints "0.0KB".
        double kb = size / 1024.0;
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb);
        if (kb < 1024 * 1024) return String.format(Locale.US, "%.1fMB", kb / 1024);
        return String.format(Locale.US, "%.1fGB", kb / 1024 / 1024);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clear(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File f) {
        // A null folder (no external cache) or a missing path counts as 0.
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long size = 0;
        File[] children = f.listFiles();
        // listFiles returns null when a folder can't be read; that folder then counts as 0.
        if (children != null) for (File c : children) size += sizeOf(c);
        return size;
    }

    /** Deletes what the folder holds, keeping the folder. */
    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            // Empties a sub-folder first, since File.delete only removes an empty directory.
            if (c.isDirectory()) {
                clear(c);
            }
            c.delete();
        }
    }
}
