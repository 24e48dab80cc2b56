/*
 * Attaches a global-layout listener to the first child of the activity's content frame. On each
 * layout pass it compares the visible window bottom with the last one seen, and when it has
 * changed it resets the child's height and requests layout.
 */
package com.valvira.savemoney.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * With a transparent status bar, adjustResize no longer shrinks the content for the soft keyboard
 * (Android issue 5497). This resizes the activity's content to the visible area itself, so inputs
 * are not covered.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // The listener keeps this object reachable, so the static assistActivity needs no
        // reference to it.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = fullHeight - usableHeightNow;
            // Example: root 2000 px, visible bottom 1200. The difference of 800 exceeds 500, so
            // the child gets 1200. With a visible bottom of 1900 because of a navigation bar, the
            // difference is 100 and the child takes the full 2000.
            if (heightDifference > fullHeight / 4) {
                // keyboard shown
                frameLayoutParams.height = fullHeight - heightDifference;
            } else {
                frameLayoutParams.height = fullHeight;
            }
            mChildOfContent.requestLayout();
            // usableHeightPrevious starts at 0, so the first layout always sets a height. After
            // that an unchanged bottom does nothing, which stops requestLayout from looping.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Bottom of the visible window area; the content is drawn from the top of the screen.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
