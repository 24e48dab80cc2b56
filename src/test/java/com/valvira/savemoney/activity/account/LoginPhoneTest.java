/*
 * Drives the phone and SMS login against BackendStandIn, a local server that each test starts on
 * the port from the savemoney.standin.port property and that tearDown stops. The first test logs
 * in, then checks that the user is kept and that the My tab no longer asks for a login. The second
 * writes a reply file answering the login with code 3002, so the login goes through
 * InvitationCodeActivity and is sent again with the invitation code. Each screen is built by hand
 * from the intent the previous one started. StartApp.settle lets queued work finish before the
 * test types or asserts.
 */
package com.valvira.savemoney.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.tools.UserManageUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendStandIn;

/** The phone login: code by SMS, login against the stand-in, the user kept, and the "mine" tab open. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneTest {

    /**
     * The folder holds reply files that the second test hands to BackendStandIn, and JUnit removes
     * it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @After
    public void tearDown() {
        // Each test starts the server itself, so it is stopped after every test, whether the test
        // passed or failed.
        BackendStandIn.stop();
    }

    @Test
    public void phoneLoginKeepsTheUserAndOpensTheMineTab() throws Exception {
        // Integer.getInteger returns null when savemoney.standin.port is unset, and that null is
        // then what start receives.
        BackendStandIn.start(Integer.getInteger("savemoney.standin.port"));
        MainActivity main = StartApp.launch();
        // LoginActivity is built on its own rather than from the My tab. goPhoneLogin is called
        // directly with a throwaway View as the clicked view.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.goPhoneLogin(new View(login));
        // The phone screen is built from the intent that goPhoneLogin started, so it receives
        // whatever LoginActivity put into it.
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phoneNum)).setText("13800000000");
        phone.findViewById(R.id.txt_getVerficationCode).performClick();
        // The code request must finish before the code is typed and the login sent, so the server
        // sees sendsms first.
        StartApp.settle();
        ((EditText) phone.findViewById(R.id.et_sms_code)).setText("1234");
        // goLogin is called directly with a null view, and the test relies on it not using its
        // argument.
        phone.goLogin(null);
        StartApp.settle();

        // Proves that the code was requested for the number typed, read from the requests
        // BackendStandIn recorded.
        assertTrue(BackendStandIn.requests().stream().anyMatch(r -> r.path.equals("/account/sendsms")
                && "13800000000".equals(r.params.get("mobile"))));
        assertEquals("sample-token-0001", MyApplication.mUser.getToken());
        assertEquals("sample-token-0001", UserManageUtil.getUserInfo(phone).getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        // With a user kept, the My tab's login gate lets the tab open, so no activity is started
        // and getNextStartedActivity returns null.
        main.findViewById(R.id.bottom_04).performClick();
        StartApp.settle(); // ButterKnife enables clicks again through the main looper
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLoginAnswered3002AsksForTheInvitationCodeAndSendsItWithTheSameLogin() throws Exception {
        // The file is written before the server starts with this folder. Its body carries code
        // 3002, which the test expects to send the login on to InvitationCodeActivity.
        Files.write(new File(data.getRoot(), "account.loginbymobile.json").toPath(),
                "{\"code\":3002,\"msg\":\"请填写邀请码\"}".getBytes(StandardCharsets.UTF_8));
        BackendStandIn.start(Integer.getInteger("savemoney.standin.port"), data.getRoot());
        // The phone screen is built directly, with no MainActivity behind it.
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.et_phoneNum)).setText("13800000000");
        ((EditText) phone.findViewById(R.id.et_sms_code)).setText("1234");
        phone.goLogin(null);
        StartApp.settle();
        // The 3002 answer made the phone screen start InvitationCodeActivity. Building it from
        // that intent hands over what it needs to repeat the login.
        InvitationCodeActivity invite = Robolectric.buildActivity(InvitationCodeActivity.class,
                shadowOf(phone).getNextStartedActivity()).setup().get();
        ((EditText) invite.findViewById(R.id.et_inviteCode)).setText("AB12CD");
        invite.goLogin(null);
        StartApp.settle();

        List<BackendStandIn.Request> logins = BackendStandIn.requests().stream()
                .filter(r -> r.path.equals("/account/loginbymobile")).collect(Collectors.toList());
        // There are two logins: the first was answered 3002, and the second repeats the mobile and
        // code from the first and adds code_invite.
        assertEquals(2, logins.size());
        assertEquals("13800000000", logins.get(1).params.get("mobile"));
        assertEquals("1234", logins.get(1).params.get("code"));
        assertEquals("AB12CD", logins.get(1).params.get("code_invite"));
        // Neither login was answered with a token, so no user token is kept.
        assertEquals(null, MyApplication.mUser.getToken());
    }
}
