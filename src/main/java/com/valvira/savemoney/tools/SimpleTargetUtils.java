/*
 * Sizes an ImageView to an image's aspect ratio when Glide delivers it. onResourceReady picks a
 * width, derives the matching height, writes both into layout params through setHeight, and then
 * shows the drawable. Placeholder, error and cleared drawables are shown as they come, with no
 * resizing, so the view keeps whatever size it had.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that shows the image at its own proportions: for a width (the given one, which the
 * ImageView then takes, else its laid-out width, else the screen width) the ImageView takes the
 * height that matches the image. A given outer view (e.g. a banner holding the ImageView) gets the
 * same height.
 */
public class SimpleTargetUtils extends CustomTarget<Drawable> {

    private final Context mContext;
    private final ImageView imageView;
    private final View outerView;
    /**
     * Width in pixels to force on the ImageView. A value of 0 or less means none, and the view's
     * laid-out width or the screen width is used instead.
     */
    private final int width;

    public SimpleTargetUtils(Context context, ImageView imageView) {
        this(context, imageView, null, 0);
    }

    public SimpleTargetUtils(Context context, ImageView imageView, View outerView) {
        this(context, imageView, outerView, 0);
    }

    public SimpleTargetUtils(Context context, ImageView imageView, int width) {
        this(context, imageView, null, width);
    }

    public SimpleTargetUtils(Context context, ImageView imageView, View outerView, int width) {
        this.mContext = context;
        this.imageView = imageView;
        this.outerView = outerView;
        this.width = width;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        imageView.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Drawables with no intrinsic size, such as a plain colour, report -1. In that case the
        // sizing is skipped, but the drawable is still shown by the last line.
        int dw = resource.getIntrinsicWidth();
        int dh = resource.getIntrinsicHeight();
        if (dw > 0 && dh > 0) {
            int w = width > 0 ? width : imageView.getWidth();
            // getWidth returns 0 before the first layout pass, which is why the screen width is
            // the fallback.
            if (w <= 0) {
                w = ScreenUtils.getScreenWidth(mContext);
            }
            // Integer division rounds down. An image of 750 x 300 at w = 1080 gives h = 1080 * 300
            // / 750 = 432.
            int h = w * dh / dw;
            // only a given width is set on the view; otherwise its own width stays
            setHeight(imageView, width > 0 ? width : -1, h);
            if (outerView != null) {
                setHeight(outerView, -1, h);
            }
        }
        imageView.setImageDrawable(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    /**
     * Sets the height, and the width when w is positive, in the view's layout params.
     */
    private static void setHeight(View view, int w, int h) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view without params gets plain ViewGroup params that fill the parent's width
            // unless w is given, so an ImageView with no given width ends up at MATCH_PARENT.
            lp = new ViewGroup.LayoutParams(w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else {
            if (w > 0) {
                lp.width = w;
            }
            lp.height = h;
        }
        view.setLayoutParams(lp);
    }
}
