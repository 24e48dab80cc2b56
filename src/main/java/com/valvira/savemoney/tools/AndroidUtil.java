/*
 * A single lookup, getPhoneIMEI, which never throws and never returns null; every failure path
 * gives an empty string.
 */
package com.valvira.savemoney.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * Device information.
 */
public class AndroidUtil {

    /**
     * The phone's IMEI, or "" when it cannot be read (no permission, no phone, or a system that no
     * longer gives it to apps).
     */
    public static String getPhoneIMEI(Context context) {
        // Without READ_PHONE_STATE, getDeviceId would throw, so the permission is checked first.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // The catch covers systems that refuse getDeviceId even when the permission is
            // granted.
            return "";
        }
    }
}
