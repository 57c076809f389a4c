/*
 * Turns picked or downloaded content into local files. parsePicturePath resolves a uri to a path.
 * A file uri gives its path directly. A content uri first tries the MediaStore DATA column; when
 * that yields no existing file, the stream is copied into the cache dir. write2SDFromInput stores
 * a download in the cache dir's download folder. Both go through copy, which closes the input
 * stream it is given.
 */
package com.renmeza.newrongzizulin.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.renmeza.newrongzizulin.Base.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public FileUtils() {
    }

    /** A local file path for a file:// or content:// uri; content without a path is copied to the cache. */
    public static String parsePicturePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        // The DATA column may be absent, null or point at a missing file, so a path is returned
        // only when the file exists. A provider that throws falls through to the stream copy
        // below.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            int col = c == null ? -1 : c.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (col >= 0 && c.moveToFirst()) {
                String path = c.getString(col);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The millisecond timestamp gives each copy its own name; two picks in the same
            // millisecond would share one file.
            File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            copy(in, out);
            return out.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Saves the stream under cacheDir/download, named after the last path segment of url. */
    public File write2SDFromInput(String url, InputStream input) throws IOException {
        String name = Uri.parse(url).getLastPathSegment();
        File dir = new File(GlobalConfig.getContext().getCacheDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A url with no path segments, such as a bare host, gives a null segment and falls back to
        // the name "file". Two urls ending in the same segment write the same file, and the later
        // one replaces the earlier.
        File file = new File(dir, name == null || name.isEmpty() ? "file" : name);
        copy(input, file);
        return file;
    }

    private static void copy(InputStream in, File file) throws IOException {
        // The input sits in the try-with-resources too, so the caller's stream is closed even when
        // the write fails.
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
