/*
 * Makes a down-scaled JPEG copy of a photo in the app's external Pictures folder for upload, and
 * deletes such copies. compressImage decodes twice: first only the bounds, to choose a
 * power-of-two sample size, then the pixels. An exact scale to the size limit follows.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo files for upload: compressed copies and their removal.
 */
public class PhotoUtils {

    /**
     * Folder, under the app's external Pictures folder, for camera shots and compressed copies;
     * the screens delete it when they close.
     */
    public static String fileTemporary = "ValviRaTemporary";

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy of the image at path, scaled down to at most 1280 px on its longer side,
     * and returns the copy's path (a new file; delete it with deleteImage). An image that cannot be
     * decoded or written gives back path unchanged.
     */
    public static String compressImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels. For an unreadable file they stay
        // -1, the sample stays 1, and the real decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Halves only while the result still reaches 1280: a 4000 px side gives sample 2 (2000
        // px), because sample 4 would drop to 1000, below the limit.
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int decodedSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // After sampling, the side is between 1280 and twice that; 2000 px here is scaled by 0.64
        // to 1280. Math.max(1, …) keeps a very thin image from rounding to 0 px.
        if (decodedSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / decodedSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled while it
            // is in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileTemporary);
        dir.mkdirs();
        // The millis in the name keep successive copies apart.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Runs after the return value is computed, so the bitmap is freed on success and on
            // failure alike.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Deletes the file at path (a copy in the app's own storage, which the media store does not index).
     */
    public static void deleteImage(Context context, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
