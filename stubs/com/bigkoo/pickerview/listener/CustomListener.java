// Replacement for the Android-PickerView time picker (not served), written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the picker's custom layout once it is inflated, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
