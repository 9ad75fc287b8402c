/*
 * Both public methods get the application context and walk the internal and external cache folders
 * recursively. One sums the file lengths and formats the total; the other deletes everything
 * beneath the folders.
 */
package com.briretix.tiantong.student.utils;

import android.content.Context;

import com.briretix.tiantong.student.MyApplication;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理: the app's internal and external cache folders.
 */
public class ClearCacheUtils {

    /**
     * Total size of both cache folders as text, e.g. "0B", "12.50KB", "3.20MB".
     */
    public static String getAppCache() {
        Context context = MyApplication.getContextObject();
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clearAppCache() {
        Context context = MyApplication.getContextObject();
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or for an unreadable folder, which then adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied first because File.delete fails on a folder that is not empty;
            // failed deletes are ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // The loop stops at GB: for example, 5 × 1024^4 bytes prints as "5120.00GB", and 1536
        // bytes gives 1.5 and "1.50KB". Locale.US keeps the dot as the decimal separator.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
