/*
 * Drives the KOC sign-up screen under Robolectric against canned backend replies. open() registers
 * the float ad, the sign-up state and the sign-up call, launches the app and taps the home float
 * image to reach KocSignUpActivity. The first test fills the own sign-up form and checks that
 * submit is refused until a photo is picked. It then feeds a large PNG back as the picker result
 * and checks that the compressed file is PUT to storage and its address sent with the form. The
 * second test fills the recommended tab, then follows the My tab into invite friends, where it
 * copies and shares.
 */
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.mine.InviteFriendsActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

/** KOC sign-up, opened from the home page's float ad (skip type 6): own sign-up with a photo uploaded through OSS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class KocSignUpTest {
    /**
     * Each test registers its replies through this rule before opening a screen, because the
     * screens request their data as they open.
     */
    @Rule
    public AppDriver app = new AppDriver();

    /**
     * Skip type 6 in the float-ad reply is what routes the home image tap to this screen. The wait
     * and success lists in the getsignup reply are what the recommended tab later shows as names.
     */
    private KocSignUpActivity open() throws Exception {
        app.reply("/home/advert_float", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"img_url\":\"http://127.0.0.1/koc.png\",\"skip_type\":\"6\"}}");
        app.reply("/koc/getsignup", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"me\":-1,\"name\":\"\",\"wait\":[\"小王\",\"小李\"],\"success\":[\"小赵\",\"小钱\"],\"money\":\"20\"}}");
        app.replyOk("/koc/signup");
        // The launch must come after the replies, since the home page requests the float ad while
        // starting.
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.img_home0_luckyDraw));
        return AppDriver.next(main, KocSignUpActivity.class);
    }

    @Test
    public void ownSignUpUploadsThePickedPhotoThroughOssThenSendsItsAddress() throws Exception {
        // Logging in comes before the screen opens, so the screen starts in the logged-in state.
        AppDriver.logIn();
        // The storage token reply carries temporary credentials with a far expiry, so the upload
        // is not refused for an expired token.
        app.reply("/get_oss_token", "{\"StatusCode\":200,\"AccessKeyId\":\"STS.id\",\"AccessKeySecret\":\"secret\","
                + "\"SecurityToken\":\"sts\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
        KocSignUpActivity koc = open();
        // Fields are looked up inside the own sign-up page only, because the recommended page
        // reuses the same ids, such as edt_koc_moble and edt_koc_code.
        View page = koc.findViewById(R.id.ll_koc_signUp);
        AppDriver.type(page, R.id.edt_koc_moble, "13900001111");
        // A code must be requested before submitting; the recommended test shows submit is refused
        // with a toast otherwise.
        AppDriver.tap(page.findViewById(R.id.tv_koc_getCode));
        AppDriver.type(page, R.id.edt_koc_name, "张三");
        AppDriver.type(page, R.id.edt_koc_code, "5678");
        AppDriver.type(page, R.id.edt_koc_community, "省钱群");
        AppDriver.type(page, R.id.edt_koc_communityTotle, "300");
        // With every text field filled but no picture, submit stops at the picture check: the
        // toast shows and neither a PUT nor the sign-up request reaches the backend.
        AppDriver.tap(page.findViewById(R.id.tv_kocSignUp_submit));
        assertEquals("至少选取一张图片！", AppDriver.toast());
        assertTrue(BackendStandIn.requests().stream().noneMatch(r -> r.method.equals("PUT") || r.path.equals("/koc/signup")));

        // A 3000 by 2000 ARGB PNG is written to the cache so the app has a large image to shrink;
        // the picker result carries only its path.
        File photo = new File(koc.getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The grid's first child opens the picker. The test takes that started intent and answers
        // it itself with RESULT_OK and the path list under EXTRA_SELECTED_PHOTOS.
        AppDriver.tap(((ViewGroup) page.findViewById(R.id.bgap_koc)).getChildAt(0));
        Intent picker = shadowOf(koc).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(koc).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));
        // Upload and sign-up finish asynchronously, so the test settles until the sign-up request
        // is recorded before asserting.
        AppDriver.tap(page.findViewById(R.id.tv_kocSignUp_submit));
        AppDriver.settleUntil(() -> AppDriver.last("/koc/signup") != null);

        assertEquals("sample-token-0001", AppDriver.last("/get_oss_token").params.get("token"));
        // The PUT path pins the bucket, the user folder and a numeric file name ending in .jpg,
        // whatever the picked file's own type.
        BackendStandIn.Request put = BackendStandIn.requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get();
        assertTrue(put.path, put.path.matches("/example-bucket/user/u10001/10001\\d+\\.jpg"));
        // Exactly one compressed copy is left under ValviRaTemporary in the app's pictures folder.
        // Its length and bytes must equal what was PUT, which shows the upload sends the
        // compressed copy, not the picked file.
        File[] compressed = new File(koc.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ValviRaTemporary").listFiles();
        assertEquals(1, compressed.length);
        assertEquals(compressed[0].length(), put.size);
        assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), BackendStandIn.uploaded(put.path));
        BackendStandIn.Request signUp = AppDriver.last("/koc/signup");
        // images is the backend base URL joined with the PUT path. Type 0 marks the own sign-up,
        // against 1 in the recommended test.
        assertEquals(BackendStandIn.url() + put.path, signUp.params.get("images"));
        assertEquals("0", signUp.params.get("type"));
        assertEquals("张三", signUp.params.get("username"));
        assertEquals("13900001111", signUp.params.get("mobile"));
        assertEquals("5678", signUp.params.get("code"));
        assertEquals("1", signUp.params.get("is_work"));
        assertEquals("省钱群", signUp.params.get("group_num"));
        assertEquals("300", signUp.params.get("group_count"));
        // A successful sign-up reveals the audit view.
        assertEquals(View.VISIBLE, koc.findViewById(R.id.tv_koc_audit).getVisibility());
    }

    @Test
    public void recommendedSignUpThenInviteFriendsFromTheMyTab() throws Exception {
        AppDriver.logIn();
        app.reply("/poster/center", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"inviteCode\":\"AB12CD\","
                + "\"qr\":\"http://127.0.0.1/d\",\"list\":[\"http://127.0.0.1/p1.png\",\"http://127.0.0.1/p2.png\"]}}");
        KocSignUpActivity koc = open();
        ((ViewPager) koc.findViewById(R.id.vp_koc)).setCurrentItem(1, false); // a swipe to the second tab
        StartApp.settle();
        // getFragments().get(1) expects the pager's second page to be attached as the second
        // fragment once the switch has settled.
        View page = koc.getSupportFragmentManager().getFragments().get(1).getView();
        // Each list's names are joined with 、, so two waiting names and two successful names each
        // give one separator.
        assertEquals("您提交的小王、小李正在审核中", ((TextView) page.findViewById(R.id.tv_koc_auditName)).getText().toString());
        assertEquals("小赵、小钱", ((TextView) page.findViewById(R.id.tv_koc_tjNames)).getText().toString());
        AppDriver.type(page, R.id.edt_koc_moble, "13900002222");
        // Submitting before a code was requested is refused with a toast.
        AppDriver.tap(page.findViewById(R.id.tv_koc_tjSignUp_submit));
        assertEquals("请先获取手机验证码！", AppDriver.toast());
        AppDriver.tap(page.findViewById(R.id.tv_koc_getCode));
        AppDriver.type(page, R.id.edt_koc_name, "李四");
        AppDriver.type(page, R.id.edt_koc_code, "2468");
        AppDriver.type(page, R.id.edt_koc_communityName, "王五");
        AppDriver.type(page, R.id.edt_koc_communityMoble, "13700003333");
        AppDriver.tap(page.findViewById(R.id.tv_koc_tjSignUp_submit));
        Map<String, String> sent = AppDriver.last("/koc/signup").params;
        assertEquals("1", sent.get("type"));
        assertEquals("13900002222", sent.get("mobile"));
        assertEquals("李四", sent.get("username"));
        assertEquals("2468", sent.get("code"));
        assertEquals("王五", sent.get("recommend_username"));
        assertEquals("13700003333", sent.get("recommend_mobile"));
        // On success the mobile field is cleared, and three getsignup requests have been made in
        // all by now, so a success reloads the sign-up state.
        assertEquals("", ((EditText) page.findViewById(R.id.edt_koc_moble)).getText().toString());
        assertEquals(3, AppDriver.sent("/koc/getsignup").size());

        // The My tab's VIP-centre entry leads to invite friends, whose code and two posters come
        // from the poster/center reply.
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.ll_my_vipCenter_0));
        InviteFriendsActivity invite = AppDriver.next(main, InviteFriendsActivity.class);
        assertEquals("AB12CD", ((TextView) invite.findViewById(R.id.tv_inviteFriends_password)).getText().toString());
        assertEquals(2, ((RecyclerView) invite.findViewById(R.id.rv_poster)).getAdapter().getItemCount());
        AppDriver.tap(invite.findViewById(R.id.tv_invitefriends_copy));
        assertEquals("AB12CD", AppDriver.clipboard());
        AppDriver.tap(invite.findViewById(R.id.tv_inviteFriends_copyUrl));
        // The copied text ends with the download link line, a dashed separator and the invite-code
        // line.
        assertTrue(AppDriver.clipboard().endsWith("下载链接：http://127.0.0.1/d\n-------------\n注册填写邀请口令：AB12CD"));
        assertEquals("已复制文案到粘贴板!", AppDriver.toast());
        // The list is taken before the share tap so it records the request sent by the popup's
        // friends option: timeline scene, image object.
        List<BaseReq> shared = AppDriver.weChat();
        AppDriver.tap(invite.findViewById(R.id.tv_inviteFriends_share));
        AppDriver.popup().findViewById(R.id.tv_share_friends).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) shared.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
    }
}
