package com.renmeza.newrongzizulin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils {

    /** Decodes the file subsampled (power of 2) so that it is not much larger than reqWidth x reqHeight. */
    public static Bitmap decodeBitmapFromFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Scales src down to fit within width x height, keeping its aspect ratio; never scales up. */
    public static Bitmap createScaleBitmap(Bitmap src, int width, int height) {
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        if (scale >= 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
