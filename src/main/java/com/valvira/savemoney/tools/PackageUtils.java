/*
 * Reads this app's version name from PackageManager and compares it with a version string from the
 * server, one numeric part at a time.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    // 当前版本名，如 "4.2.3"
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name splits into one empty part, which number reads as 0.
            return "";
        }
    }

    /**
     * Compares this app's version name with the server's, part by part ("4.2.3" vs "4.10.0").
     * Returns -1 when the server's is newer, 1 when ours is newer, 0 when they are equal.
     */
    public static int compareVersion(Context context, String serverVersion) {
        String[] local = getVersionName(context).split("\\.");
        String[] server = serverVersion.split("\\.");
        // Missing parts count as 0, so "4.2" equals "4.2.0"; "4.2.3" against "4.10.0" stops at 2 <
        // 10 and gives -1.
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            int l = i < local.length ? number(local[i]) : 0;
            int s = i < server.length ? number(server[i]) : 0;
            if (l != s) return l < s ? -1 : 1;
        }
        return 0;
    }

    // Leading digits of a version part; 0 when there are none.
    private static int number(String part) {
        // Reads at most nine digits, which always fit in an int: "3beta" gives 3 and "rc1" gives
        // 0.
        int end = 0;
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) end++;
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }
}
