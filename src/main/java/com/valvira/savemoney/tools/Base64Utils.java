/*
 * The two encoders differ. encodeImage decodes the image and re-encodes it as JPEG, so size and
 * format change, while imageToBase64 copies the file's bytes unchanged. base64ToBitmap goes the
 * other way, for data URLs or bare Base64.
 */
package com.valvira.savemoney.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 text for images, without line breaks (it is sent in form fields and in JavaScript
 * strings).
 */
public class Base64Utils {

    /**
     * Decodes Base64 image data; a "data:image/...;base64," prefix is skipped.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        String data = base64Data;
        // Example: "data:image/png;base64,XYZ" becomes "XYZ", since everything up to and including
        // the first comma is dropped.
        if (data.startsWith("data:") && data.contains(",")) {
            data = data.substring(data.indexOf(',') + 1);
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        // Base64.DEFAULT tolerates line breaks in the input, and invalid Base64 throws
        // IllegalArgumentException. decodeByteArray returns null when the bytes are not a known
        // image format.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The image at path decoded and written again as JPEG, in Base64.
     */
    public static String encodeImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100. JPEG has no alpha channel, so a transparent PNG loses its
        // transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The JPEG bytes are already in out, so the bitmap's memory is freed before encoding.
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The bytes of the file at path, in Base64.
     */
    public static String imageToBase64(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives null here, whereas encodeImage gives an empty
            // string for an undecodable image.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
