package com.renmeza.newrongzizulin.utils;

import android.content.Context;

import java.io.File;

public class CatchUtils {

    /** Deletes everything under the internal and external cache dirs (the dirs themselves stay). */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
