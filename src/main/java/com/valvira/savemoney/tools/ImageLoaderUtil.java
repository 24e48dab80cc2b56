/*
 * Gives one shared instance whose methods build Glide RequestOptions and start a load into an
 * ImageView. The same drawable shows while loading and replaces the image when the load fails.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads with a placeholder that also stands in on failure.
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholderId) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderId)
                .error(placeholderId);
        // Glide.with(context) ties the request to that context's lifecycle, and into cancels an
        // earlier load still pending on the same ImageView.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads the image cropped to a circle.
     */
    public void loadCircleImage(Context context, String url, ImageView imageView, @DrawableRes int placeholderId) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(placeholderId)
                .error(placeholderId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
