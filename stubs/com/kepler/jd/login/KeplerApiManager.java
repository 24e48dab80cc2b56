// Stand-in for the JD Kepler SDK (not rebuilt): records the pages it is asked to open.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the JD Kepler SDK, which is not rebuilt here: the JD app is never woken. Each page
 * asked for is kept (getOpenedUrls) and answered through the caller's OpenAppAction with status 1
 * (in progress) and then 3 with the url, which tells the caller to open it as a web page.
 */
public class KeplerApiManager {
    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public static class WebViewService {
        private final List<String> mOpenedUrls = Collections.synchronizedList(new ArrayList<String>());

        /**
         * Records url and reports status 1 then 3 at once without trying the JD app, which the
         * SDK's call would try to open.
         */
        public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                             OpenAppAction action) {
            mOpenedUrls.add(url);
            action.onStatus(1, url);
            action.onStatus(3, url);
            return new KelperTask(url);
        }

        public List<String> getOpenedUrls() {
            return mOpenedUrls;
        }
    }
}
