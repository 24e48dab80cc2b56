package com.kepler.jd.Listener;

/**
 * Stand-in (JD Kepler SDK not rebuilt): progress of waking the JD app for a url. Status 1: in
 * progress; 3: JD can't be woken, open the url (s) as a web page.
 */
public interface OpenAppAction {
    void onStatus(int status, String s);
}
