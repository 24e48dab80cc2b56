/*
 * Adjusts the activity window so content is laid out beneath a transparent status bar, and
 * switches the bar's icon colour. setTranslucentStatus turns on the drawing of bar backgrounds,
 * which setStatusBarColor depends on. setStatusBarDarkTheme and setRootViewFitsSystemWindows each
 * change one setting and leave the rest as they were.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look for BaseActivity: transparent bar over the content, dark or light icons.
 */
public class StatusBarUtil {

    /**
     * Sets fitsSystemWindows on the root of the activity's content.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        // Nothing happens until setContentView has added a root view, and only that first child is
        // changed.
        if (contentFrame != null && contentFrame.getChildCount() > 0) {
            View rootView = contentFrame.getChildAt(0);
            rootView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN places content under the status bar, and LAYOUT_STABLE keeps the
        // insets steady when bars show or hide. Both are ORed in, so flags already set stay set.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        // The window paints the colour given to setStatusBarColor only while this flag is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Dark (true) or light (false) status bar icons. Returns false where the system cannot do it
     * (before Android 6.0), so the caller can tint the bar instead.
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        // LIGHT_STATUS_BAR declares a light bar background, so the system draws dark icons.
        // Clearing the bit brings back light icons and leaves the other visibility bits untouched.
        if (dark) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        return true;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
