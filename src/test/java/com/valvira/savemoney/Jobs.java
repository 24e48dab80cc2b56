package com.valvira.savemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.account.UserInfoBean;
import com.valvira.savemoney.tools.UserManageUtil;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStandIn;

/**
 * What the job tests share, as a rule: the backend stand-in serving a copy of its sample data
 * with the test's own replies, the requests it recorded, a logged-in user, real taps, the texts
 * on screen and the screen a tap opened.
 */
public class Jobs extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        folder.create();
        for (File f : new File(BackendStandIn.DEFAULT_DATA_DIR).listFiles()) {
            Files.copy(f.toPath(), new File(folder.getRoot(), f.getName()).toPath());
        }
        BackendStandIn.start(Integer.getInteger("savemoney.standin.port"), folder.getRoot());
    }

    @Override
    protected void after() {
        BackendStandIn.stop();
        folder.delete();
    }

    /** Keeps json as the stand-in's reply for path, e.g. "/goods/king". */
    public void reply(String path, String json) throws IOException {
        String name = path.replaceAll("^/+|/+$", "").replace('/', '.') + ".json";
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests sent to path, oldest first. */
    public static List<BackendStandIn.Request> sent(String path) {
        return BackendStandIn.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The last request sent to path, or null. */
    public static BackendStandIn.Request last(String path) {
        List<BackendStandIn.Request> list = sent(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Keeps the sample login's user as the phone login does, before the app's screens start. */
    public static UserInfoBean logIn() throws IOException {
        String json = new String(Files.readAllBytes(new File(BackendStandIn.DEFAULT_DATA_DIR,
                "account.loginbymobile.json").toPath()), StandardCharsets.UTF_8);
        UserInfoBean user = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), UserInfoBean.class);
        UserManageUtil.setUserInfo(MyApplication.getInstance(), user);
        MyApplication.mUser = user;
        return user;
    }

    /** A finger's tap at the centre of view, given to its window as a touch, then the app settles. */
    public static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        StartApp.settle();
    }

    /** The first TextView under view that shows text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether the activity's window shows text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The screen that from started last, checked to be of type, started with its intent and settled. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        StartApp.settle();
        return activity;
    }
}
