/*
 * Bridges page script to the app. setExtraInfoHead stores a header pair for the hosting activity
 * to read, and startNavigate hands route coordinates to CommonUtil's map opener.
 */
package com.valvira.savemoney.listener;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.valvira.savemoney.tools.CommonUtil;

/**
 * JavaScript object "czb" of the fuel-station pages (X5WebViewActivity). The page hands over a
 * header (key, value) that the activity sends with every page it loads next, and asks for map
 * navigation to a station.
 */
public class WebPageNavigationJsObject {

    private final Activity mActivity;
    /**
     * Script calls arrive on a background JavaBridge thread, while the activity reads these fields
     * on the main thread; volatile makes each write visible there.
     */
    public volatile String key;
    public volatile String value;

    public WebPageNavigationJsObject(Activity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        this.value = value;
        this.key = key;
    }

    /**
     * Opens route planning from (startLat, startLng) to the station at (endLat, endLng) in an
     * installed map app.
     */
    @JavascriptInterface
    public void startNavigate(final String startLat, final String startLng, final String endLat, final String endLng, final String endName) {
        // Interface methods run off the UI thread, so the map launch is posted to it. A null
        // station name is passed on as empty, and the coordinates go through as the strings given,
        // unchecked.
        mActivity.runOnUiThread(() ->
                CommonUtil.INSTANCE.openMaps0(mActivity, endName == null ? "" : endName, startLat, startLng, endLat, endLng));
    }
}
