/*
 * Drives the password login screens through AppDriver, with the replies for reset and login
 * registered first. The test reaches the password screen from the app's start and resets a
 * forgotten password, first with one too short and then with a valid one. It then logs in with the
 * new password. RegisteredTest reuses fromLogin, so its path from MainActivity through the My tab
 * to LoginActivity must keep working for both files.
 */
package com.valvira.savemoney.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.tools.SHA256Util;
import com.valvira.savemoney.tools.UserManageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Login by phone number and password, and a forgotten password set anew. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountPwdTest {

    /**
     * The test registers replies through this instance, and reads the recorded requests and the
     * last toast back through AppDriver's static methods.
     */
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void aForgottenPasswordIsSetAnewAndTheUserLogsInWithIt() throws Exception {
        // Both replies are registered before any screen is driven, so that each request the taps
        // below send finds its answer.
        app.replyOk("/account/forgetpwd");
        app.reply("/account/loginbypwd", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"pwd-token-7\",\"phone\":\"13800000007\",\"uid\":\"707\"}}");
        LoginAccountPwdActivity pwd = fromLogin("账号密码登录", LoginAccountPwdActivity.class);

        ForgotPasswordActivity forgot = AppDriver.open(pwd, "忘记密码", ForgotPasswordActivity.class);
        AppDriver.type(forgot, R.id.et_phoneNum, "13800000007");
        AppDriver.tap(forgot.findViewById(R.id.txt_getVerficationCode));
        // The forgot-password screen asks for its SMS code with type 3 on /account/sendsms, while
        // registration uses another endpoint and type.
        assertEquals("3", AppDriver.last("/account/sendsms").params.get("type"));
        AppDriver.type(forgot, R.id.et_sms_code, "5678");
        AppDriver.type(forgot, R.id.et_password, "abc123");
        AppDriver.tap(forgot, "确定");
        // abc123 has six characters, below the eight the toast names. The screen stops here, and
        // last returns null because no reset request was ever sent.
        assertEquals("密码长度为8-16个字符", AppDriver.toast());
        assertNull(AppDriver.last("/account/forgetpwd"));
        AppDriver.type(forgot, R.id.et_password, "abc12345");
        AppDriver.tap(forgot, "确定");
        Map<String, String> reset = AppDriver.last("/account/forgetpwd").params;
        assertEquals("5678", reset.get("code_sms"));
        // The password is never sent as typed. It goes as the SHA-256 of a fixed prefix, the phone
        // number and the password joined in that order, so the same phone and password always give
        // the same value.
        assertEquals(SHA256Util.getSHA256String("quark_blockchain13800000007abc12345"), reset.get("password"));
        // A successful reset finishes the screen, which returns the user to the password login
        // underneath.
        assertTrue(forgot.isFinishing());

        AppDriver.type(pwd, R.id.et_phoneNum, "13800000007");
        AppDriver.type(pwd, R.id.et_password, "abc12345");
        AppDriver.tap(pwd, "登录");
        // The login sends the same hash that the reset stored, which is why the new password
        // works.
        assertEquals(reset.get("password"), AppDriver.last("/account/loginbypwd").params.get("password"));
        // The returned token is kept in two places: the stored user behind UserManageUtil and
        // MyApplication.mUser.
        assertEquals("pwd-token-7", UserManageUtil.getUserInfo(pwd).getToken());
        assertEquals("pwd-token-7", MyApplication.mUser.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's start, the My tab's login gate and the login screen's button with this text: the screen it opened. */
    public static <T extends Activity> T fromLogin(String button, Class<T> type) throws InterruptedException {
        MainActivity main = StartApp.launch();
        // bottom_04 is the My tab. With nobody logged in it starts LoginActivity, which next then
        // builds.
        AppDriver.tap(main.findViewById(R.id.bottom_04));
        return AppDriver.open(AppDriver.next(main, LoginActivity.class), button, type);
    }
}
