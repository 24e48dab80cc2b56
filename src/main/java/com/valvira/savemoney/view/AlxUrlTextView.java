/*
 * Text view that turns web addresses in its text into clickable links; every constructor runs the
 * same setup, so views made in code and from XML behave alike.
 */
package com.valvira.savemoney.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose web addresses become tappable links (opened by the browser).
 */
public class AlxUrlTextView extends AppCompatTextView {

    public AlxUrlTextView(Context context) {
        super(context);
        init();
    }

    public AlxUrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlxUrlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAutoLinkMask(Linkify.WEB_URLS);
        // Without LinkMovementMethod the link spans are drawn, but taps do not reach their click
        // handling.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
