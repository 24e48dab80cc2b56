package com.valvira.savemoney.activity.mine;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;

import org.robolectric.shadows.ShadowToast;

/** What the My tab's job tests share: an entry of the tab opened as a logged-in user, toasts, a swipe. */
public class MyTab {

    /** Logs in as the sample user, starts the app and opens the My tab. */
    public static MainActivity show() throws Exception {
        Jobs.logIn();
        MainActivity main = StartApp.launch();
        Jobs.tap(main.findViewById(R.id.bottom_04));
        return main;
    }

    /** Taps the My tab's entry with id (scrolled into sight) and builds the screen it starts. */
    public static <T extends Activity> T open(MainActivity main, int id, Class<T> type) throws Exception {
        View entry = main.findViewById(id);
        entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true);
        StartApp.settle();
        Jobs.tap(entry);
        return Jobs.next(main, type);
    }

    /** The text of the latest toast, a plain one or the app's MyToast with its own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A finger's swipe up over view (the list scrolls on towards its end), then the app settles. */
    public static void swipeUp(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y0 = at[1] + view.getHeight() * 0.8f, y1 = at[1] + view.getHeight() * 0.2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y1, 0));
        StartApp.settle();
    }
}
