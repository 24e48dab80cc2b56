/*
 * Every call goes to the default EventBus instance, so screens and senders across the app share
 * one bus.
 */
package com.valvira.savemoney.mvvm.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import com.valvira.savemoney.mvvm.utils.Logger;

public class EventBusUtils {

    /**
     * MvvmBaseActivity registers every screen on each onStart, so a repeat is skipped, and a
     * screen without any @Subscribe method (EventBus refuses it) is left unregistered.
     */
    public static void register(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) return;
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            Logger.e("EventBusUtils", e.getMessage());
        }
    }

    public static void unregister(Object subscriber) {
        // Checking first lets a screen that was never registered, such as one without @Subscribe
        // methods, call this without effect.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
