// Replacement for the Android-PickerView time picker (not served), written from the app's calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Receives the time each time a wheel settles on a new value. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
