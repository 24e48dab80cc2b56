/*
 * WebView from the X5 SDK whose two constructors both apply one set of settings before any page is
 * loaded.
 */
package com.valvira.savemoney.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Tencent X5 (TBS) WebView set up for the app's H5 pages: JavaScript, DOM storage, location and
 * pages fitted to the screen width.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setAllowFileAccess(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(true);
        // A wide viewport plus overview mode makes pages with a fixed wide layout open zoomed out
        // to the screen width.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setGeolocationEnabled(true);
        // Geolocation data is kept in the app-private "geolocation" directory, which getDir
        // creates if it does not exist.
        s.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
