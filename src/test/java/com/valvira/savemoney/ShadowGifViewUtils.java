/*
 * A Robolectric shadow that replaces two static methods of GifViewUtils by class name, so
 * GifImageView never reaches GIF decoding in these tests.
 */
package com.valvira.savemoney;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for android-gif-drawable's GIF decoding under Robolectric, which cannot load the
 * library's native code: GifImageView then shows its resources and URIs as a plain ImageView does.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    /**
     * Every resource id gets false, whatever isSrc is.
     */
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }

    @Implementation
    protected static boolean setGifImageUri(ImageView imageView, Uri uri) {
        return false;
    }
}
