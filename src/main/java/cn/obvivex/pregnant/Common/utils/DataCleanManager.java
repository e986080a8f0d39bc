/*
 * Both cache methods go through externalCacheDir, so the external folder counts only while storage
 * is mounted. They then share one depth-first walk: sizeOf adds up file lengths for the size text,
 * and deleteContents removes children before their parents. The network check does not depend on
 * either.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal cache and, when storage is mounted, external cache): their
 * size and clearing; and a network check.
 */
public class DataCleanManager {
    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as no network rather than a crash.
        if (cm == null) {
            return false;
        }
        // When no network is active this is null, which the next line turns into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Size of the cache folders as text, e.g. "0B", "512.00KB", "3.25MB".
     */
    public static String getTotalCacheSize(Context ctx) {
        long size = sizeOf(ctx.getCacheDir());
        File external = externalCacheDir(ctx);
        if (external != null) {
            size += sizeOf(external);
        }
        // For example, 1536 bytes in total gives "1.50KB".
        return formatSize(size);
    }

    /**
     * Deletes everything inside the cache folders (the folders themselves stay).
     */
    public static void clearAllCache(Context ctx) {
        deleteContents(ctx.getCacheDir());
        File external = externalCacheDir(ctx);
        if (external != null) {
            deleteContents(external);
        }
    }

    /**
     * A null result tells both callers to leave the external folder out.
     */
    private static File externalCacheDir(Context ctx) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return ctx.getExternalCacheDir();
        }
        return null;
    }

    private static long sizeOf(File f) {
        // A missing folder counts as 0, so an absent cache gives "0B".
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which is then counted as empty instead
        // of failing.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                size += sizeOf(c);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            // A folder is emptied before it is deleted, because File.delete only removes empty
            // folders and would fail on a full one.
            if (c.isDirectory()) {
                deleteContents(c);
            }
            c.delete();
        }
    }

    /**
     * Each unit divides by 1024, and Locale.US keeps the decimal point on every device; 5242880
     * bytes gives 5120.0KB and then "5.00MB".
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
