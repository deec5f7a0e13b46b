/*
 * Measures and empties the app's internal and external cache directories. getCacheSize adds up
 * file lengths recursively over both directories, and clearCache deletes each directory's children
 * but keeps the directories themselves. formatSize turns a byte count into a short label with
 * 1024-based units.
 */
package com.melronia.fsn.utils;

import android.content.Context;

import com.melronia.fsn.app.AppConfig;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and external cache directories. Measuring and clearing walk the
 * files, so call them off the main thread.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /** The cache size in bytes. */
    public static double getCacheSize() {
        // The total is a double so it can go straight into formatSize.
        double size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        return size;
    }

    /** Deletes everything inside the cache directories. */
    public static void clearCache() {
        for (File dir : cacheDirs()) {
            // getExternalCacheDir can return null when external storage is unavailable, so a null
            // directory is skipped.
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /** For example 0 gives "0K", 1536 gives "1.50KB", 3 MiB gives "3.00MB". */
    public static String formatSize(double size) {
        double kb = size / 1024;
        // Anything under 1024 bytes shows as 0K rather than as a byte count.
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }

    private static File[] cacheDirs() {
        Context context = AppConfig.getInstance().getContext();
        // The external entry may be null; sizeOf and clearCache both allow for that.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, so such a directory counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // A plain file gives null here, so only that file is deleted. A directory's children are
        // deleted first because File.delete fails on a directory that isn't empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
