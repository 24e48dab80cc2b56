/*
 * Acts as the ImageGetter for Html.fromHtml. getDrawable returns an empty LevelListDrawable at
 * once and starts a Glide load. The callback adds the bitmap as level 1, sets its bounds and sets
 * the TextView's text again so the spans are measured anew. The width given at construction
 * chooses between fixed-width scaling and fitting to the view.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of HTML shown in a TextView. Each img is empty at first; when its bitmap
 * arrives it is scaled to the given width (or, without one, shrunk to the TextView's width when
 * wider) and the text is set again so the layout makes room for it.
 */
public class MImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final Activity mActivity;
    private final int width;

    public MImageGetter(TextView textView, Activity activity) {
        this(textView, activity, 0);
    }

    public MImageGetter(TextView textView, Activity activity, int width) {
        this.textView = textView;
        this.mActivity = activity;
        this.width = width;
    }

    @Override
    public Drawable getDrawable(String source) {
        // A LevelListDrawable lets the bitmap be added later to the same object the ImageSpan
        // already holds.
        final LevelListDrawable drawable = new LevelListDrawable();
        drawable.setBounds(0, 0, 0, 0);
        Glide.with(mActivity).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // Content width: a 1000 px view with 20 px padding on each side gives 960. It is 0
                // or less before the view is laid out, and then the bitmap keeps its own size.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (width > 0) {
                    // Multiplying before dividing keeps precision: a 1200 x 800 bitmap at width
                    // 600 becomes 600 x 400.
                    h = h * width / w;
                    w = width;
                } else if (maxWidth > 0 && w > maxWidth) {
                    h = h * maxWidth / w;
                    w = maxWidth;
                }
                drawable.addLevel(1, 1, new BitmapDrawable(mActivity.getResources(), bitmap));
                drawable.setBounds(0, 0, w, h);
                drawable.setLevel(1);
                // The spanned text still holds the same drawable, so setting it again makes the
                // layout reread the new bounds.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }
}
