/*
 * Launches MainActivity against BackendStandIn on the port from the savemoney.standin.port
 * property, waits for it to settle, and writes a PNG of the screen with any showing popup drawn
 * over it. launch and settle are also called by the other tests; they keep no state of their own
 * and rely only on OkGo's client and the main looper.
 */
package com.valvira.savemoney;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.lzy.okgo.OkGo;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.Dispatcher;

import backend.BackendStandIn;

/**
 * The app's start under its host here: the backend stand-in with its sample data, MainActivity from
 * the launcher intent, a few seconds to settle, and a picture of the screen in target/start.png.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Stopped in the finally block, so a launch or drawing failure does not leave the backend
        // running.
        BackendStandIn.start(Integer.getInteger("savemoney.standin.port"));
        try {
            MainActivity activity = launch();
            View screen = activity.getWindow().getDecorView();
            // The decor view's size comes from the qualifiers: 360 by 740 dp at xhdpi is 720 by
            // 1480 pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                View content = popup.getContentView();
                // A popup has its own window outside the decor view, so its content is drawn on
                // top and centred vertically; for example, a 600-pixel content on the 1480-pixel
                // screen is shifted down by 440.
                canvas.translate(0, (screen.getHeight() - content.getHeight()) / 2f);
                content.draw(canvas);
            }
            // Writing fails if the target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            BackendStandIn.stop();
        }
    }

    /** Starts MainActivity as the launcher intent does, with the window focused, and lets it settle. */
    public static MainActivity launch() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, MainActivity.class.getName());
        // setup runs create, start, resume and makes the window visible; window focus is given
        // separately after it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().windowFocusChanged(true).get();
        settle();
        return activity;
    }

    /**
     * Lets the replies of the stand-in reach the main thread and the delayed steps run: three
     * seconds of the main looper's time, each step after the requests in flight have answered.
     */
    public static void settle() throws InterruptedException {
        // Each of the 30 rounds first waits until OkHttp has no running or queued calls, for at
        // most 250 sleeps of 20 ms, then advances the main looper by 100 ms so that replies posted
        // to the main thread run before the next round; a call still open after those 5 seconds is
        // left in flight.
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            for (int wait = 0; wait < 250 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; wait++) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
