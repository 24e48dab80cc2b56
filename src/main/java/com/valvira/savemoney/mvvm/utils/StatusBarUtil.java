/*
 * Sets the status bar colour, translucency and icon shade of one window in a single call. Each
 * call rebuilds all three from its arguments, so the last call wins.
 */
package com.valvira.savemoney.mvvm.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class StatusBarUtil {

    /**
     * 设置状态栏
     *
     * @param isDarkText    状态栏文字、图标是否为深色
     * @param isTranslucent 是否透明（内容延伸到状态栏下，不用背景色）
     * @param colorRes      状态栏背景色
     */
    public static void setStatusColor(Activity activity, boolean isDarkText, boolean isTranslucent, @ColorRes int colorRes) {
        Window window = activity.getWindow();
        // The translucent flag would draw its own scrim over the bar and override
        // setStatusBarColor. It is therefore cleared, and the window is told to draw the bar
        // background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isTranslucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
        // Dark icons exist from Android 6.0 on.
        if (isDarkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces all flags, so any system UI flag set earlier on this
        // decor view is cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
