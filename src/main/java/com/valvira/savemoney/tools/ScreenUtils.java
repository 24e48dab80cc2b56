/*
 * Reads screen size from the display metrics of the Context's resources and hands dp conversion to
 * CommonUtil. It also sizes full-width images by their design ratio and sets margins.
 */
package com.valvira.savemoney.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dpValue) {
        return CommonUtil.INSTANCE.dp2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height in px of a design of width x height drawn across the full screen width, e.g. a
     * 690 x 172 banner on a 1080 px screen gives 269.
     */
    public static int getCalculatePercentage(Context context, int width, int height) {
        // Multiplying before dividing keeps the fraction until the end; a width of 0 throws
        // ArithmeticException.
        return getScreenWidth(context) * height / width;
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast needs a parent whose layout params support margins; setLayoutParams then
        // requests a new layout.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }
}
