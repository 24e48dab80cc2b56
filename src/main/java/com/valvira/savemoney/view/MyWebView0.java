/*
 * Measures its height under a very large AT_MOST bound instead of the parent's spec, so the
 * WebView takes its full content height whatever the parent offers.
 */
package com.valvira.savemoney.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for HTML shown inside a scrolling page (e.g. goods details): it is as tall as its
 * content, so the page scrolls instead of the WebView.
 */
public class MyWebView0 extends WebView {

    public MyWebView0(Context context) {
        super(context);
    }

    public MyWebView0(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView0(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 bits a MeasureSpec keeps for
        // size; a larger value would spill into the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
