/*
 * Computes where a popup should be shown next to its anchor, measuring the popup's content before
 * it is shown.
 */
package com.valvira.savemoney.tools;

import android.view.View;

/**
 * Placement of popups next to an anchor view.
 */
public class PopupWindowUtil {

    /**
     * Screen position (x, y) for showAtLocation with Gravity.TOP | START: the popup's right edge
     * lines up with the anchor's, and it sits below the anchor, or above it when the space below
     * is too small.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        // UNSPECIFIED lets the content take its natural size, since it has no parent yet.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        windowPos[0] = anchorLoc[0] + anchorView.getWidth() - windowWidth;
        // Example: a screen 1920 px high and an anchor at y 1700 that is 100 px high leave 120 px
        // below, so a 300 px popup goes above, at 1400. Anchor x 800 and width 200 with a 400 px
        // popup give x 600.
        windowPos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }
}
