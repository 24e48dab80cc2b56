/*
 * Drives the app's start under Robolectric, with an AppDriver rule that serves canned backend
 * replies and reports the requests the app sent. The first test checks several things in turn. The
 * update check waits until the privacy pop-up is accepted and the permission result arrives. The
 * pop-up's two links open the web page activity with their URL and title. While logged out, tabs 2
 * to 4 start login and leave the circle tab on screen. Back must be pressed twice to finish. The
 * second test serves a newer version, follows the offered download until it fails, then checks
 * that a later video download starts no activity.
 */
package com.valvira.savemoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.PublicWebViewActivity1;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.activity.video.CustomVideoActivity;
import com.valvira.savemoney.activity.video.CustomVideoTest;
import com.valvira.savemoney.dialog.SureAndCancelDialog;
import com.valvira.savemoney.fragment.HomePageFragment20;
import com.valvira.savemoney.fragment.MyFragment;
import com.valvira.savemoney.fragment.SaveMoneyCircleFragment;
import com.valvira.savemoney.fragment.SchoolOfBusinessFragment;
import com.valvira.savemoney.fragment.life.LifeCircleFragment;
import com.valvira.savemoney.httpRequest.LocalAPI;
import com.valvira.savemoney.tools.down_utils.DownConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: privacy pop-up and its links, permissions, update check, five tabs, login gate, double back. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The permissions that accepting the privacy pop-up must request, in this order, since
     * assertArrayEquals also compares order; the second test grants them before launch.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Each test gets a fresh AppDriver; reply registers a body for a path, and
     * AppDriver.last(path) returns the latest request sent to that path, or null if there was
     * none.
     */
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void start() throws Exception {
        // The reply is registered before launch so that it is ready whenever the check finally
        // runs.
        app.reply("/account/appupdate", update("4.2.3"));
        MainActivity main = StartApp.launch();
        assertEquals(HomePageFragment20.class, shown(main));
        // No update request has gone out yet, because the check waits for the privacy pop-up to be
        // accepted.
        assertNull(AppDriver.last("/account/appupdate"));

        // The privacy pop-up is the latest PopupWindow the application's shadow has seen; its
        // links and accept button are tapped in its content view.
        PopupWindow privacy = shadowOf(main.getApplication()).getLatestPopupWindow();
        AppDriver.tap(privacy.getContentView().findViewById(R.id.tv_userAgreement));
        // web takes the next started intent, so each link's check sees only the intent its own tap
        // started.
        web(main, LocalAPI.H5_REGISTRATION, "好物助手用户协议");
        AppDriver.tap(privacy.getContentView().findViewById(R.id.tv_privacyPolicy));
        web(main, LocalAPI.H5_PRIVACY, "好物助手隐私政策");

        AppDriver.tap(privacy.getContentView().findViewById(R.id.tv_isee));
        // Accepting the pop-up must request exactly the five permissions above.
        assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(PERMISSIONS);
        // Granting through the shadow alone calls nothing back, so the result is delivered by
        // hand; PERMISSION_GRANTED is 0, so the four literal zeros also mean granted.
        main.onRequestPermissionsResult(127, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0, 0, 0});
        // settle lets the queued work, including the update request, run before the checks below.
        StartApp.settle();
        assertNotNull(AppDriver.last("/account/appupdate"));
        assertNull(ShadowDialog.getLatestDialog()); // the same version offers no download

        // tabs and pages are parallel arrays: tapping tabs[i] must show pages[i].
        int[] tabs = {R.id.bottom_00, R.id.bottom_01, R.id.bottom_02, R.id.bottom_03, R.id.bottom_04};
        Class<?>[] pages = {HomePageFragment20.class, SaveMoneyCircleFragment.class, LifeCircleFragment.class,
                SchoolOfBusinessFragment.class, MyFragment.class};
        // The circle tab opens without a login.
        AppDriver.tap(main.findViewById(R.id.bottom_01));
        assertEquals(SaveMoneyCircleFragment.class, shown(main));
        // getNextStartedActivity removes each intent it returns, so each turn checks only the
        // login start that its own tap caused.
        for (int i = 2; i < 5; i++) {
            AppDriver.tap(main.findViewById(tabs[i]));
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(SaveMoneyCircleFragment.class, shown(main));
        }
        AppDriver.logIn();
        // Walking from the last tab back to the first after logging in also shows the home tab
        // again through a tap, not only at launch.
        for (int i = 4; i >= 0; i--) {
            AppDriver.tap(main.findViewById(tabs[i]));
            assertEquals(pages[i], shown(main));
        }

        // The first back press only shows the exit hint and keeps the activity; the second one
        // finishes it.
        back(main);
        assertEquals("再按一次退出app", AppDriver.toast());
        assertTrue(!main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheDownload() throws Exception {
        // A version above the one answered in the first test, so a download offer dialog is
        // expected.
        app.reply("/account/appupdate", update("4.3.0"));
        // circleVideo resets the download state and serves the circle article with the video used
        // at the end of this test.
        CustomVideoTest.circleVideo(app);
        // With the permissions granted before launch, no permission result is delivered by hand in
        // this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = StartApp.launch();
        AppDriver.tap(AppDriver.popup().findViewById(R.id.tv_isee));
        SureAndCancelDialog offer = (SureAndCancelDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Confirming the offer must open the download pop-up, titled with the version, and request
        // the file_url from update.
        AppDriver.tap(AppDriver.find(offer.getWindow().getDecorView(), "确定"));
        PopupWindow download = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(download.isShowing());
        assertNotNull(AppDriver.find(download.getContentView(), "更新提示！(V4.3.0)"));
        assertNotNull(AppDriver.last("/app.apk"));
        // settleUntil keeps the app running until the download-error toast is the latest toast.
        AppDriver.settleUntil(() -> "下载出错".equals(AppDriver.toast()));
        // Back is sent to the pop-up's root view, not to the activity, because the pop-up's own
        // window receives the keys; the down and up events close it.
        View window = download.getContentView().getRootView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(download.isShowing());

        // a video downloaded afterwards is no update to install
        AppDriver.tap(main.findViewById(R.id.bottom_01));
        // The first circle article's video cover opens CustomVideoActivity, and its download
        // button is tapped there.
        AppDriver.tap(main.findViewById(R.id.img_saveOpt_videoCover));
        AppDriver.tap(AppDriver.next(main, CustomVideoActivity.class), "下载");
        assertEquals("下载完成！存储目录：" + DownConstant.FILE_PATH + "clip.mp4", AppDriver.toast());
        // Null here means that neither the failed update nor the video download left a started
        // activity behind.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Builds the /account/appupdate body for the given version; file_url uses the port from a
     * system property, and Integer.getInteger returns null, printed as "null", when that property
     * is unset.
     */
    private static String update(String version) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"version\":\"" + version + "\",\"file_url\":\"http://127.0.0.1:"
                + Integer.getInteger("savemoney.standin.port") + "/app.apk\",\"update_record\":\"修复\",\"is_force\":\"0\",\"wx_appid\":\"\"}}";
    }

    /**
     * Takes the next started intent and checks its target and both extras, so two calls check two
     * starts in the order they happened.
     */
    private static void web(Activity from, String url, String title) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PublicWebViewActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("webUrl"));
        assertEquals(title, intent.getStringExtra("webTitle"));
    }

    /**
     * A down event followed by an up event, as a real key press sends them.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Returns the class of the first fragment in the MainFragment container that is not hidden, or
     * null if there is none; several tab fragments can sit in the container at once, so the hidden
     * ones are skipped.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.MainFragment && !f.isHidden()) return f.getClass();
        }
        return null;
    }
}
