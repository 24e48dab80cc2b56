/*
 * Makes one blocking HEAD request and takes the time from the response headers. Because it touches
 * the network it must run off the main thread; there Android throws, the catch swallows the error,
 * and the phone's clock is returned.
 */
package com.valvira.savemoney.tools;

import com.valvira.savemoney.httpRequest.API;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Time for the flash-sale countdowns, taken from the server so a wrong phone clock does not shift
 * them.
 */
public class LimitTimeUtils {

    private static final int TIMEOUT_MS = 3000;

    /**
     * The time in the Date header of the backend's reply; the phone's own time when the server
     * cannot be reached or sends no date.
     */
    public static Date getNetTime() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(API.BASE_URL).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // HEAD asks only for headers, so no body is downloaded; the two timeouts bound the
            // connect and the read at three seconds each.
            conn.setRequestMethod("HEAD");
            conn.connect();
            // getDate gives 0 when the reply has no Date header, which falls through to the device
            // time.
            long date = conn.getDate();
            if (date > 0) {
                return new Date(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs on every path, including the fallback, so the connection is always
                // released.
                conn.disconnect();
            }
        }
        return new Date();
    }
}
