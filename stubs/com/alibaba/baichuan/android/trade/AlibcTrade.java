// Stand-in for the Alibc Baichuan trade and login service (not rebuilt): records requests, answers through the callbacks.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Alibc (Baichuan) trade SDK, which is not rebuilt here: nothing is opened in
 * Taobao. Each request is kept (see getOpenRequests) and answered through the caller's callback
 * with onFailure(-1, ...), saying the page could not be opened.
 */
public class AlibcTrade {
    private static final List<OpenRequest> sOpenRequests = Collections.synchronizedList(new ArrayList<OpenRequest>());

    /** What the app asked to open. */
    public static class OpenRequest {
        public final String url;
        public final AlibcShopPage page;
        public final String bizCode;
        public final AlibcShowParams showParams;
        public final AlibcTaokeParams taokeParams;
        public final Map<String, String> trackParams;

        OpenRequest(String url, AlibcShopPage page, String bizCode, AlibcShowParams showParams,
                    AlibcTaokeParams taokeParams, Map<String, String> trackParams) {
            this.url = url;
            this.page = page;
            this.bizCode = bizCode;
            this.showParams = showParams;
            this.taokeParams = taokeParams;
            this.trackParams = trackParams;
        }
    }

    public static List<OpenRequest> getOpenRequests() {
        return sOpenRequests;
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        sOpenRequests.add(new OpenRequest(url, null, null, showParams, taokeParams, trackParams));
        // No page is ever opened: the request is only recorded and onFailure(-1, ...) is called at
        // once, where the real SDK opens the Taobao client or the given WebView and reports the
        // outcome through the callback.
        callback.onFailure(-1, "淘宝交易服务未接入，未能打开页面");
    }

    public static void openByBizCode(Activity activity, AlibcShopPage page, WebView webView,
                                     WebViewClient webViewClient, WebChromeClient webChromeClient,
                                     String bizCode, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                     Map<String, String> trackParams, AlibcTradeCallback callback) {
        sOpenRequests.add(new OpenRequest(null, page, bizCode, showParams, taokeParams, trackParams));
        // The shop page is likewise never shown, and the call always ends in onFailure with code
        // -1.
        callback.onFailure(-1, "淘宝交易服务未接入，未能打开店铺");
    }
}
