/*
 * Encodes text into a zxing BitMatrix and paints it into an ARGB bitmap pixel by pixel. The plain
 * code uses medium error correction. The logo variant uses high correction and then draws the
 * drawable over the finished bitmap. Both return null when zxing cannot encode the content.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Square QR code bitmaps (black on white) made with zxing.
 */
public class QRCodeUtil {

    public static Bitmap createQRCode(String content, int size) {
        return encode(content, size, ErrorCorrectionLevel.M);
    }

    /**
     * A QR code with the drawable logoRes drawn in its middle, a fifth of its width. The high
     * error correction level keeps it readable under the logo.
     */
    public static Bitmap createQRCodeWithLogo(Context context, String content, int size, @DrawableRes int logoRes) {
        Bitmap qr = encode(content, size, ErrorCorrectionLevel.H);
        Drawable logo = ContextCompat.getDrawable(context, logoRes);
        if (qr == null || logo == null) {
            return qr;
        }
        Canvas canvas = new Canvas(qr);
        // For size 500 the logo is 100 px square, with its top-left corner at 200, 200.
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        logo.setBounds(left, left, left + logoSize, left + logoSize);
        logo.draw(canvas);
        return qr;
    }

    private static Bitmap encode(String content, int size, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 makes non-ASCII text such as Chinese encode as readers expect. Margin 1 keeps a
        // one-module quiet zone instead of zxing's wider default.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // QRCodeWriter scales the code to fill the requested size; width and height are read
            // back from the matrix instead of being assumed.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) sits at y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
