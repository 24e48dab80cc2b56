/*
 * Lazily created singleton holding a LinkedList in creation order. addActivity only appends, so
 * adding the same activity twice lists it twice.
 */
package com.valvira.savemoney.mvvm.exit;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Open screens of the mvvm layer, in the order they were created.
 */
public class ExitApp {
    private static ExitApp sInstance;
    private final List<Activity> activityList = new LinkedList<>();

    public static synchronized ExitApp getInstance() {
        if (sInstance == null) {
            sInstance = new ExitApp();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }
}
