/*
 * JUnit rule that gives each test a private copy of the BackendStandIn sample data, starts the
 * backend on it before the test, and stops it and deletes the copy afterwards. Static helpers
 * drive the app as a user would: touch events go through the root view, and views are found by
 * shown text or id. Others read toasts, the clipboard and popups, or build the activity a tap
 * started from Robolectric's record of started intents. Input helpers end with StartApp.settle, so
 * the next assertion sees the app after its queued work has run.
 */
package com.valvira.savemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.account.UserInfoBean;
import com.valvira.savemoney.tools.UserManageUtil;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.BackendStandIn;

/**
 * What the tests share, as a rule: the backend stand-in serving a copy of its sample data
 * with the test's own replies, the requests it recorded, a logged-in user, real taps and swipes,
 * the texts on screen, the screen a tap opened and a WeChat that reports itself installed.
 */
public class AppDriver extends ExternalResource {
    /**
     * Per-test folder holding the copied sample data; reply writes into it, so one test's replies
     * never reach another's.
     */
    private final TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        folder.create();
        // Every file of the default data directory is copied flat, so each test starts from the
        // same sample replies and may overwrite them without changing DEFAULT_DATA_DIR.
        for (File f : new File(BackendStandIn.DEFAULT_DATA_DIR).listFiles()) {
            Files.copy(f.toPath(), new File(folder.getRoot(), f.getName()).toPath());
        }
        // The port comes from the system property savemoney.standin.port; Integer.getInteger gives
        // null when that property is unset.
        BackendStandIn.start(Integer.getInteger("savemoney.standin.port"), folder.getRoot());
    }

    @Override
    protected void after() {
        BackendStandIn.stop();
        folder.delete();
    }

    /** Keeps json as the stand-in's reply for path, e.g. "/goods/king". */
    public void reply(String path, String json) throws IOException {
        // Leading and trailing slashes are stripped and inner ones become dots: "/goods/king" maps
        // to goods.king.json, matching the naming of files such as account.loginbymobile.json.
        String name = path.replaceAll("^/+|/+$", "").replace('/', '.') + ".json";
        // Files.write replaces an existing file, so the latest reply for a path wins.
        Files.write(new File(folder.getRoot(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the plain "ok" answer as the stand-in's reply for each path. */
    public void replyOk(String... paths) throws IOException {
        for (String path : paths) {
            reply(path, "{\"code\":0,\"msg\":\"ok\"}");
        }
    }

    /** One goods as the goods lists send it (GoodsList), for the replies of the goods tests. */
    public static String goods(String gid, String title, int source) {
        // gid and title are pasted in unescaped, so they must not contain quotes or backslashes;
        // shop_name becomes 店 followed by the gid, and the other fields are fixed sample values.
        return "{\"gid\":\"" + gid + "\",\"title\":\"" + title + "\",\"pict_url\":\"\",\"images_url\":[],\"source\":" + source
                + ",\"shop_type\":0,\"shop_name\":\"店" + gid + "\",\"qh_final_price\":\"19.90\",\"zk_final_price\":\"29.90\","
                + "\"fx_price\":\"1.50\",\"max_fx_price\":\"2.00\",\"coupon_amount\":\"10\",\"volume\":120,\"discount\":\"6.6\","
                + "\"supplier_code\":\"\",\"browse_num\":0}";
    }

    /** The requests sent to path, oldest first. */
    public static List<BackendStandIn.Request> sent(String path) {
        // Paths must match exactly: "/goods/king/" and "goods/king" count as different paths.
        return BackendStandIn.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The last request sent to path, or null. */
    public static BackendStandIn.Request last(String path) {
        List<BackendStandIn.Request> list = sent(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Keeps the sample login's user as the phone login does, before the app's screens start. */
    public static UserInfoBean logIn() throws IOException {
        // The user is read from DEFAULT_DATA_DIR itself, not from the test's copy, so a reply
        // written for that path does not change who is logged in.
        String json = new String(Files.readAllBytes(new File(BackendStandIn.DEFAULT_DATA_DIR,
                "account.loginbymobile.json").toPath()), StandardCharsets.UTF_8);
        UserInfoBean user = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), UserInfoBean.class);
        // The user is kept both through UserManageUtil and in the static MyApplication.mUser, the
        // field WXEntryActivity reads to choose where an auth code goes.
        UserManageUtil.setUserInfo(MyApplication.getInstance(), user);
        MyApplication.mUser = user;
        return user;
    }

    /** The app started with the sample user logged in, on its My tab. */
    public static MainActivity myTab() throws Exception {
        logIn();
        MainActivity main = StartApp.launch();
        tap(main.findViewById(R.id.bottom_04));
        return main;
    }

    /** Settles until done holds, for work on threads of the app's own (uploads, java.util.Timer steps), for up to a minute. */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        // When the minute runs out the loop simply ends without failing, so callers must check the
        // condition themselves afterwards.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeping between settles gives the app's own threads real time to finish before the
            // main looper runs what they posted.
            Thread.sleep(200);
            StartApp.settle();
        }
    }

    /** A finger's tap at the centre of view, scrolled into sight first as a user does, then the app settles. */
    public static void tap(View view) throws InterruptedException {
        int[] before = new int[2], after = new int[2];
        view.getLocationInWindow(before);
        // Passing immediate as true asks scrolling parents to jump rather than animate, so the
        // position read next is already final.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        view.getLocationInWindow(after);
        // Settling only when the view moved runs whatever the scroll queued before the touch is
        // sent.
        if (!Arrays.equals(before, after)) StartApp.settle();
        tap(view, 0.5f, 0.5f);
    }

    /** A finger's tap on view at the point x, y (parts of its width and height), given to its window, then the app settles. */
    public static void tap(View view, float x, float y) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Fractions become window coordinates: a view at (40, 300) that is 200 px wide, with
        // fraction 0.5, gives x = 140.
        x = at[0] + view.getWidth() * x;
        y = at[1] + view.getHeight() * y;
        // Events enter at the root, so every parent's touch handling, including interception by
        // scrolling parents, sees them as it would a real finger's.
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down in event time, short enough to count as a click
        // rather than a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        StartApp.settle();
    }

    /** A finger's tap on the text shown on screen. */
    public static void tap(Activity screen, String text) throws InterruptedException {
        // The text must equal a shown TextView's text exactly; otherwise find gives null and tap
        // throws.
        tap(find(screen.getWindow().getDecorView(), text));
    }

    /** A finger drawn over view from fromX, fromY to toX, toY (parts of its width and height), then the app settles. */
    public static void swipe(View view, float fromX, float fromY, float toX, float toY) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x0 = at[0] + view.getWidth() * fromX, y0 = at[1] + view.getHeight() * fromY;
        float x1 = at[0] + view.getWidth() * toX, y1 = at[1] + view.getHeight() * toY;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 30 ms apart draw a straight line, e.g. a swipe from 0.8 to 0.2 of a 1000 px
        // tall view passes y = 740, 680, ... 200, with the up event at 330 ms.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x1, y1, 0));
        StartApp.settle();
    }

    /**
     * A finger's tap on the row above the middle of a picker wheel (R.id.year and the like), which turns it one
     * step back. The wheel turns as it is drawn and Robolectric draws no frames by itself: its window is drawn once.
     */
    public static void turnWheelBack(View wheel) throws InterruptedException {
        // One row is taken as 2.5 times 16 sp, e.g. 16 * 2.75 * 2.5 = 110 px at density 2.75 with
        // font scale 1.
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.5f;
        // The tap point is the centre less one row as a fraction of the height: a 660 px wheel
        // gives y = 0.5 - 110 / 660 ≈ 0.333.
        tap(wheel, 0.5f, 0.5f - row / wheel.getHeight());
        View root = wheel.getRootView();
        // The bitmap is only a drawing target; nothing reads its pixels.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Types text into the EditText field under root. */
    public static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    /** Types text into the EditText field of screen. */
    public static void type(Activity screen, int field, String text) {
        type(screen.getWindow().getDecorView(), field, text);
    }

    /** The first TextView under view that shows text, or null. */
    public static TextView find(View view, String text) {
        // Only shown views count, and the whole displayed text must match (contentEquals also
        // accepts spanned text), so "Save" does not match "Save all".
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, so when several views show the same text,
            // the earliest in the tree wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view with id under root that lies on screen (not on a pager's page beside it), or null. */
    public static View visible(View root, int id) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // A view counts when its left edge on screen lies within the display width. On a 1080 px
        // screen, a pager page starting at x = 1080, or at a negative x, is skipped.
        if (root.getId() == id && root.isShown() && at[0] >= 0 && at[0] < root.getResources().getDisplayMetrics().widthPixels) {
            return root;
        }
        // Children are searched whether or not root itself passed, and the first match in
        // depth-first order is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = visible(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the activity's window shows text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The text of the TextView with id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or the app's MyToast with its own view; null if none was shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view is read from R.id.toast_text; a plain toast, or a view without
        // that id, falls back to the text Robolectric recorded.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The text on the clipboard. */
    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The screen that from started last, checked to be of type, started with its intent and settled. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is returned once and the next call sees the following one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The comparison uses the exact class name of the intent's component, so a subclass of
        // type does not match.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup runs create, start, post-create, resume and visible; window focus is then given as
        // a shown screen would receive it.
        T activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        StartApp.settle();
        return activity;
    }

    /** Taps view and builds the screen it started, checked to be of type. */
    public static <T extends Activity> T open(Activity from, View view, Class<T> type) throws InterruptedException {
        tap(view);
        return next(from, type);
    }

    /** Taps the text shown on from and builds the screen it started, checked to be of type. */
    public static <T extends Activity> T open(Activity from, String text, Class<T> type) throws InterruptedException {
        tap(from, text);
        return next(from, type);
    }

    /** Puts into the app (MyApplication.wx_api) a WeChat that reports itself installed and is otherwise the served SDK; the requests sent to it. */
    public static List<BaseReq> weChat() {
        // The previous SDK object is kept so that every call other than the two overridden ones is
        // passed on to it.
        IWXAPI sdk = MyApplication.wx_api;
        List<BaseReq> sent = new ArrayList<>();
        // isWXAppInstalled always answers true, and sendReq records the request and returns
        // List.add's true instead of reaching WeChat. A second call wraps the first proxy, so
        // requests then go only to the newest list.
        MyApplication.wx_api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("isWXAppInstalled") ? (Object) true
                        : method.getName().equals("sendReq") ? (Object) sent.add((BaseReq) args[0]) : method.invoke(sdk, args));
        return sent;
    }

    /** WeChat's answer resp, sent through its SDK channel to the app's entry screen (WXEntryActivity, WXPayEntryActivity): that screen, started and settled. */
    public static <T extends Activity> T weChatAnswers(BaseResp resp, Class<T> entry) throws InterruptedException {
        Bundle bundle = new Bundle();
        // The response is written with its own toBundle so the entry screen's wx_api.handleIntent
        // can rebuild it from the intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = BuildConfig.APPLICATION_ID;
        // The target is <application id>.wxapi.<entry's simple name>, so entry must be one of the
        // activities in the app's wxapi package.
        args.targetClassName = BuildConfig.APPLICATION_ID + ".wxapi." + entry.getSimpleName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity through the application; Robolectric records that intent instead
        // of launching it, and the next line builds the screen from it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The entry activities call finish in onResp and whenever handleIntent fails, so the
        // screen returned has normally already asked to close; tests inspect it or the events it
        // posted.
        T screen = Robolectric.buildActivity(entry, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        StartApp.settle();
        return screen;
    }
}
