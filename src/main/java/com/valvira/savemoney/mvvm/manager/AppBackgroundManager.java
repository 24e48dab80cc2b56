/*
 * Keeps one process-wide record of when the app went to the background and reports whether it has
 * stayed there for at least three minutes. inBackground stamps the time, inApp clears it, and the
 * foreground flag is kept separately and is not used by that check.
 */
package com.valvira.savemoney.mvvm.manager;

import com.valvira.savemoney.mvvm.utils.Logger;

/*
app前后台切换
 */
public class AppBackgroundManager {
    /**
     * -1 means no background time is pending, and any non-positive value makes isBackground3Minute
     * return false.
     */
    private long lastBackgroundTime = -1;
    private long INTERVAL = 3 * 60 * 1000;//3分钟
    private static AppBackgroundManager sInstance;
    private boolean isForeground;

    public static synchronized AppBackgroundManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppBackgroundManager();
        }
        return sInstance;
    }

    public void inBackground() {
        Logger.e("====", "inBackground");
        lastBackgroundTime = System.currentTimeMillis();
    }

    public void inApp() {
        Logger.e("====", "inApp");
        lastBackgroundTime = -1;
    }

    /**
     * Example: backgrounded at time t, a check at t+180000 ms returns true and one at t+179999 ms
     * returns false.
     */
    public boolean isBackground3Minute() {
        return lastBackgroundTime > 0 && System.currentTimeMillis() - lastBackgroundTime >= INTERVAL;
    }

    public void setIsForeground(boolean isForeground){
        this.isForeground = isForeground;
    }

    public boolean IsForeground() {
        return isForeground;
    }
}
