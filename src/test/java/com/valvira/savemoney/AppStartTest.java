package com.valvira.savemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.dialog.SureAndCancelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendStandIn;

/** The start: the home tab with the stand-in's data, the privacy pop-up, the update check and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        for (File f : new File(BackendStandIn.DEFAULT_DATA_DIR).listFiles()) {
            Files.copy(f.toPath(), new File(data.getRoot(), f.getName()).toPath());
        }
        BackendStandIn.start(Integer.getInteger("savemoney.standin.port"), data.getRoot());
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void homeTabShowsTheStandInDataAndTheUpdateCheckRunsAfterThePrivacyPopUp() throws Exception {
        MainActivity activity = StartApp.launch();
        View screen = activity.getWindow().getDecorView();
        assertTrue(hasText(screen, "女装"));
        RecyclerView hotList = activity.findViewById(R.id.rv_home_superHotStyle);
        hotList.scrollToPosition(hotList.getAdapter().getItemCount() - 1);
        StartApp.settle();
        assertTrue(hasText(screen, "纯棉短袖T恤"));
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.path.equals("/account/appupdate")));

        acceptPrivacy(activity);
        assertTrue(BackendStandIn.requests().stream().anyMatch(r -> r.path.equals("/account/appupdate")));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        Files.write(new File(data.getRoot(), "account.appupdate.json").toPath(), ("{\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"version\":\"4.3.0\",\"file_url\":\"http://127.0.0.1/app.apk\",\"update_record\":\"\",\"is_force\":\"0\",\"wx_appid\":\"\"}}")
                .getBytes(StandardCharsets.UTF_8));
        acceptPrivacy(StartApp.launch());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SureAndCancelDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void acceptPrivacy(MainActivity activity) throws InterruptedException {
        PopupWindow privacy = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(privacy.isShowing());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        privacy.getContentView().findViewById(R.id.tv_isee).performClick();
        StartApp.settle();
    }

    @Test
    public void theFifthTabOpensLoginWhileNobodyIsLoggedIn() throws Exception {
        MainActivity activity = StartApp.launch();
        activity.findViewById(R.id.bottom_04).performClick();
        StartApp.settle(); // ButterKnife enables clicks again through the main looper
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
