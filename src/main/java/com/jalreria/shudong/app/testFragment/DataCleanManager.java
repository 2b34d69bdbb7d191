/*
 * Measures and empties the internal and external cache directories. getTotalCacheSize walks each
 * tree through sizeOf, adds up the file lengths and formats the sum with formatSize. clearAllCache
 * removes each tree's children depth first through deleteContents and leaves the two directories
 * in place. A null external cache directory counts as zero bytes and is skipped.
 */
package com.jalreria.shudong.app.testFragment;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache directories (internal and external), for the settings
 * screen.
 */
public class DataCleanManager {

    /** The size of both cache directories, human readable (e.g. "1.25MB"). */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes everything inside both cache directories. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null when the directory can't be read, and such a directory then adds
        // 0 to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteContents(child);
            // The children are emptied first because File.delete fails on a non-empty directory. A
            // failed delete is not reported, and the next child is tried.
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Below 1024 the raw byte count is shown, e.g. 512 gives "512B".
        if (size < 1024) return size + "B";
        // For example, 1536 bytes gives 1536 / 1024 = 1.5 and so "1.50KB". Locale.US keeps the
        // decimal separator a dot.
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
