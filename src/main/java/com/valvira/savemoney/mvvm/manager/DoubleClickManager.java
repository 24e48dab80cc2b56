/*
 * Drops repeat taps on the same view within a minimum delay, using one shared instance. Each
 * getInstance call rewrites the static delay, 2000 ms by default, so the last caller's value
 * applies to every user.
 */
package com.valvira.savemoney.mvvm.manager;

import android.view.View;

public class DoubleClickManager {
    private static DoubleClickManager sInstance;
    private long lastClickTime = 0;
    private View view;
    private static int MIN_DELAY_TIME = 2000;//点击间隔

    public static synchronized DoubleClickManager getInstance() {
        if (sInstance == null) {
            sInstance = new DoubleClickManager();
        }
        // Resets the delay on every plain call, which undoes any value set earlier through
        // getInstance(int).
        MIN_DELAY_TIME = 2000;
        return sInstance;
    }

    public static synchronized DoubleClickManager getInstance(int delayTime) {
        if (sInstance == null) {
            sInstance = new DoubleClickManager();
        }
        MIN_DELAY_TIME = delayTime;
        return sInstance;
    }

    /**
     * Returns true only when the same view id is tapped again sooner than the delay after the last
     * accepted tap, and a dropped tap does not move the timer. A tap on a different id is always
     * accepted and restarts it. Example: taps at 0 and 1500 ms with a 2000 ms delay give false,
     * then true.
     */
    public boolean isFastClick(View view) {
        long currentTime = System.currentTimeMillis();
        boolean flag = false;
        if (this.view != null && this.view.getId() == view.getId()) {
            if (currentTime - lastClickTime >= MIN_DELAY_TIME) {
                lastClickTime = currentTime;
            } else {
                flag = true;
            }
        } else {
            lastClickTime = currentTime;
        }
        this.view = view;
        return flag;
    }

    public void clearView() {
        this.view = null;
    }
}
