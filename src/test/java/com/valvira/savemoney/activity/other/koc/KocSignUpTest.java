package com.valvira.savemoney.activity.other.koc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendStandIn;

/** KOC sign-up, opened from the home page's float ad (skip type 6): own sign-up with a photo uploaded through OSS (jobs 24, 34). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class KocSignUpTest {
    @Rule
    public Jobs jobs = new Jobs();

    private KocSignUpActivity open() throws Exception {
        jobs.reply("/home/advert_float", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"img_url\":\"http://127.0.0.1/koc.png\",\"skip_type\":\"6\"}}");
        jobs.reply("/koc/getsignup", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"me\":-1,\"name\":\"\",\"wait\":[\"小王\",\"小李\"],\"success\":[\"小赵\",\"小钱\"],\"money\":\"20\"}}");
        jobs.reply("/koc/signup", "{\"code\":0,\"msg\":\"ok\"}");
        MainActivity main = StartApp.launch();
        Jobs.tap(main.findViewById(R.id.img_home0_luckyDraw));
        return Jobs.next(main, KocSignUpActivity.class);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void ownSignUpUploadsThePickedPhotoThroughOssThenSendsItsAddress() throws Exception {
        Jobs.logIn();
        jobs.reply("/get_oss_token", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.id\",\"AccessKeySecret\":\"secret\","
                + "\"SecurityToken\":\"sts\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
        KocSignUpActivity koc = open();
        View page = koc.findViewById(R.id.ll_koc_signUp);
        type(page, R.id.edt_koc_moble, "13900001111");
        Jobs.tap(page.findViewById(R.id.tv_koc_getCode));
        type(page, R.id.edt_koc_name, "张三");
        type(page, R.id.edt_koc_code, "5678");
        type(page, R.id.edt_koc_community, "省钱群");
        type(page, R.id.edt_koc_communityTotle, "300");
        Jobs.tap(page.findViewById(R.id.tv_kocSignUp_submit));
        assertEquals("至少选取一张图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.method.equals("PUT") || r.path.equals("/koc/signup")));

        File photo = new File(koc.getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Jobs.tap(((ViewGroup) page.findViewById(R.id.bgap_koc)).getChildAt(0));
        Intent picker = shadowOf(koc).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(koc).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));
        Jobs.tap(page.findViewById(R.id.tv_kocSignUp_submit));

        assertEquals("sample-token-0001", Jobs.last("/get_oss_token").params.get("token"));
        BackendStandIn.Request put = BackendStandIn.requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get();
        assertTrue(put.path, put.path.matches("/example-bucket/user/u10001/10001\\d+\\.jpg"));
        File[] compressed = new File(koc.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ValviRaTemporary").listFiles();
        assertEquals(1, compressed.length);
        assertEquals(compressed[0].length(), put.size);
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), BackendStandIn.uploaded(put.path));
        BackendStandIn.Request signUp = Jobs.last("/koc/signup");
        assertEquals(BackendStandIn.url() + put.path, signUp.params.get("images"));
        assertEquals("0", signUp.params.get("type"));
        assertEquals("张三", signUp.params.get("username"));
        assertEquals("13900001111", signUp.params.get("mobile"));
        assertEquals("5678", signUp.params.get("code"));
        assertEquals("1", signUp.params.get("is_work"));
        assertEquals("省钱群", signUp.params.get("group_num"));
        assertEquals("300", signUp.params.get("group_count"));
        assertEquals(View.VISIBLE, koc.findViewById(R.id.tv_koc_audit).getVisibility());
    }
}
