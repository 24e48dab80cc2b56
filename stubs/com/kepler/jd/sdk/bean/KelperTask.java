package com.kepler.jd.sdk.bean;

/** Stand-in (JD Kepler SDK not rebuilt): one request to open a JD page. */
public class KelperTask {
    public final String url;

    public KelperTask(String url) {
        this.url = url;
    }
}
