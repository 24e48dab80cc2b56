/*
 * Turns a Bitmap into JPEG bytes for message payloads.
 */
package com.valvira.savemoney.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Byte helpers for WeChat messages.
 */
public class Util_WX {

    /**
     * JPEG bytes of bmp (WeChat thumbnails must stay under 32 KB, which a 150 px JPEG does);
     * needRecycle frees bmp afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // Recycling comes after compress has written the bytes out, and bmp must not be drawn
        // afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
