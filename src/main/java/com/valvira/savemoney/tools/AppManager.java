/*
 * Lazily created singleton with one list. addActivity prunes destroyed entries before appending,
 * and the two kill methods finish entries and drop them from the list.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open activities (BaseActivity adds each one) so they can be closed together.
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Destroyed activities are dropped here, as nothing else removes them.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    /**
     * Finishes every kept activity.
     */
    public void killAllActivity() {
        // Removal waits until after the loop, so plain iteration cannot hit a
        // ConcurrentModificationException.
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // finish only schedules destruction, so the list is emptied here rather than waiting for
        // isDestroyed pruning.
        activityStack.clear();
    }

    /**
     * Finishes every kept activity except those of class cls.
     */
    public void KillexceptActivitiy(Class<?> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Exact class match: instances of a subclass of cls are finished too, and every
            // instance of cls stays.
            if (!activity.getClass().equals(cls)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                // Removing through the iterator keeps the ongoing walk valid.
                it.remove();
            }
        }
    }
}
