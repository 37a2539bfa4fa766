/*
 * Deletes everything under the app's internal cache directory, walking each entry depth-first so
 * that each directory is emptied before it is deleted itself.
 */
package anda.travel.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache before a new version is installed.
 */
public class AppCleaner {
    public static void clean(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unlistable directory, which ends the
        // recursion at that entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
