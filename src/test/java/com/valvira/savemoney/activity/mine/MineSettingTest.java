/*
 * Tests the settings screen with a full user record. It shows the user's data, replaces the avatar
 * through the album and crop intents, saves a nickname, and submits a WeChat number with a QR
 * picture. picture() writes a JPEG into the app's external pictures directory. pick() answers the
 * pending album request with that picture and settles the looper. Native graphics mode lets the
 * app decode and re-encode these real JPEG files. A last reply swap checks that reopening the
 * settings shows the new user.
 */
package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.setting.SettingNickNameActivity;
import com.valvira.savemoney.activity.setting.SettingWxNumActivity;
import com.valvira.savemoney.base.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

/** Settings with the user's data, a new avatar from the album, the nickname and the WeChat number with its QR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineSettingTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void settingsChangeAvatarNicknameAndWeChat() throws Exception {
        app.reply("/account/get_userinfo", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"10001\",\"nickname\":\"小明\","
                + "\"avatar\":\"\",\"phone\":\"13812345678\",\"invite_code\":\"AB12CD\",\"parent_code\":\"XY99\","
                + "\"first_login_times\":\"2023-05-09 10:00:00\",\"wx\":\"\",\"wx_qr\":\"\"}}");
        app.replyOk("/account/setuserinfo", "/active/setwechat");
        MainActivity main = AppDriver.myTab();
        AppDriver.tap(main.findViewById(R.id.img_my_setting));
        MineSettingActivity setting = AppDriver.next(main, MineSettingActivity.class);
        // The phone is masked to 138****5678, and first_login_times is shown as year, month and
        // day only.
        for (String shown : new String[]{"10001", "小明", "138****5678", "2023年05月09日", "XY99"}) {
            assertTrue(shown, AppDriver.shows(setting, shown));
        }

        AppDriver.tap(setting, "头像");
        AppDriver.tap(AppDriver.popup().findViewById(R.id.tv_Album));
        pick(setting, picture(setting));
        // After the album answers, the screen starts a crop intent. Its EXTRA_OUTPUT names the
        // file the crop result must be written to.
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 200×200 JPEG at that output path itself before reporting RESULT_OK for
        // the crop.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        shadowOf(setting).receiveResult(crop.intent, Activity.RESULT_OK, null);
        StartApp.settle();
        String avatar = AppDriver.last("/account/setuserinfo").params.get("avatar");
        // The avatar is posted as a base64 JPEG data URI of at least 100 characters, with
        // whitespace allowed inside the base64.
        assertTrue(avatar, avatar.matches("data:image/jpeg;base64,[A-Za-z0-9+/=\\s]{100,}"));
        assertEquals("修改成功", AppDriver.toast());
        assertEquals(3, AppDriver.sent("/account/get_userinfo").size());

        AppDriver.tap(setting, "昵称");
        SettingNickNameActivity nick = AppDriver.next(setting, SettingNickNameActivity.class);
        EditText name = nick.findViewById(R.id.et_nickName);
        assertEquals("小明", name.getText().toString());
        name.setText("");
        AppDriver.tap(nick, "保存");
        // An emptied nickname only toasts; a filled one is posted, finishes the screen and updates
        // MyApplication.mUser.
        assertEquals("请输入昵称", AppDriver.toast());
        name.setText("省钱达人");
        AppDriver.tap(nick, "保存");
        assertEquals("省钱达人", AppDriver.last("/account/setuserinfo").params.get("nickname"));
        assertEquals("设置成功", AppDriver.toast());
        assertTrue(nick.isFinishing());
        assertEquals("省钱达人", MyApplication.mUser.getUserinfo().getNickname());

        AppDriver.tap(setting, "微信号");
        SettingWxNumActivity wx = AppDriver.next(setting, SettingWxNumActivity.class);
        AppDriver.type(wx, R.id.et_WxNum, "xiaoming_88");
        AppDriver.tap(wx.findViewById(R.id.tv_goCommitWeChat));
        // A WeChat number without a QR picture is refused, and the upload hint stays visible.
        assertEquals("请上传二维码", AppDriver.toast());
        assertTrue(AppDriver.shows(wx, "点击上传微信二维码"));
        AppDriver.tap(wx.findViewById(R.id.qr_code_img));
        pick(wx, picture(wx));
        // Picking a picture hides the upload hint. The next submit sends the number together with
        // the picture as a JPEG data URI.
        assertFalse(AppDriver.shows(wx, "点击上传微信二维码"));
        AppDriver.tap(wx.findViewById(R.id.tv_goCommitWeChat));
        BackendStandIn.Request sent = AppDriver.last("/active/setwechat");
        assertEquals("xiaoming_88", sent.params.get("wx"));
        assertTrue(sent.params.get("wx_qr").startsWith("data:image/jpeg;base64,/9j/"));
        assertEquals("提交成功", AppDriver.toast());

        // A different user is returned from now on, and reopening the settings must show that
        // user's nickname.
        app.reply("/account/get_userinfo", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"10002\",\"nickname\":\"微信用户\","
                + "\"avatar\":\"\",\"phone\":\"\",\"invite_code\":\"EF34GH\"}}");
        AppDriver.tap(main.findViewById(R.id.img_my_setting));
        assertTrue(AppDriver.shows(AppDriver.next(main, MineSettingActivity.class), "微信用户"));
    }

    /** A JPEG in the app's pictures, as the album hands it. */
    private static Uri picture(Activity activity) throws Exception {
        // The 600×400 picture is written under the app's external pictures directory. The size
        // check makes sure ImageIO really produced a file.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "album.jpg");
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "jpg", file);
        assertTrue(Files.size(file.toPath()) > 0);
        return Uri.fromFile(file);
    }

    /** The album, started for a result, answers with picture. */
    private static void pick(Activity activity, Uri picture) throws InterruptedException {
        // The pending request must be an ACTION_PICK. It is answered with RESULT_OK and the
        // picture as the intent's data, and settle() lets the screen act on it.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picture));
        StartApp.settle();
    }
}
