/*
 * Runs as the TagHandler of Html.fromHtml and acts only at a closing html or body tag, when every
 * img has already become an ImageSpan. It collects their sources in span order. Over each image it
 * puts a ClickableSpan that calls CommonUtil.lockBigImg with that image's index.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

import org.xml.sax.XMLReader;

import java.util.ArrayList;

/**
 * Makes the images of parsed HTML tappable: a tap opens the big-image viewer on all of them,
 * starting at the tapped one. Html hands img to its own handler, so the image spans are made
 * clickable when the document's closing tag arrives.
 */
public class MyTagHandler implements Html.TagHandler {

    private final Activity mActivity;

    public MyTagHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening || !("html".equalsIgnoreCase(tag) || "body".equalsIgnoreCase(tag))) {
            return;
        }
        ImageSpan[] images = output.getSpans(0, output.length(), ImageSpan.class);
        final ArrayList<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            // urls and images share one order, so index i in the loop below matches urls.get(i).
            urls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            int start = output.getSpanStart(images[i]);
            int end = output.getSpanEnd(images[i]);
            // Both html and body can close in one document; skipping spans already covered by a
            // ClickableSpan stops the second pass from adding another.
            if (output.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue;
            }
            // Tapping the second of three images passes 1 together with all three urls.
            final int position = i;
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    CommonUtil.INSTANCE.lockBigImg(mActivity, position, urls);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
