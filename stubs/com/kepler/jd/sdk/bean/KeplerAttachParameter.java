package com.kepler.jd.sdk.bean;

/** Stand-in (JD Kepler SDK not rebuilt): extra parameters sent along when opening a JD page. */
public class KeplerAttachParameter {
}
