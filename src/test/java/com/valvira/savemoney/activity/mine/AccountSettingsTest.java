/*
 * Takes one logged-in user through the account part of the settings in a single test: replacing
 * the inviter, Taobao authorisation, changing the bound phone, cancelling the account and logging
 * out. Replies are registered per path up front. The user-info reply is swapped mid-test so that
 * the bind screen's return from Taobao reports the account as bound. Changing the phone and
 * cancelling both clear the token and lead to login, so settings() starts the app logged in again
 * before the cancellation and logout sections.
 */
package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.account.Cancellation1Activity;
import com.valvira.savemoney.activity.account.Cancellation2Activity;
import com.valvira.savemoney.activity.account.CancellationActivity;
import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.activity.setting.BindMobilePhoneActivity;
import com.valvira.savemoney.activity.setting.ChangePhoneActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.tools.SHA256Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The account in the settings: inviter, Taobao authorisation, bound phone, cancellation, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AccountSettingsTest {

    /**
     * The JSON is left open after "is_tb_bind": each use appends 0 or 1 and the closing braces.
     * With 0 the settings show "未授权"; with 1 the result screen reads "认证成功".
     */
    private static final String USER = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"示例用户\",\"avatar\":\"\",\"phone\":\"13800000000\","
            + "\"parent_code\":\"P001\",\"isCanRestParent\":1,\"is_logOff\":0,\"is_tb_bind\":";

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theUserKeepsTheAccountInTheSettings() throws Exception {
        app.reply("/account/get_userinfo", USER + "0}}");
        // These paths get a plain success reply. /account/sendsms is never registered, yet its
        // requests are still read back below by type and mobile.
        app.replyOk("/user/replace_verificationcode", "/taotao_isoath", "/account/changemobilefirst",
                "/account/changemobilesave", "/account/cancellation", "/account/loginout");
        app.reply("/account/gettaobaooauthurl", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://oauth.taobao.example/a\"}}");
        MineSettingActivity settings = settings();

        // Replace the inviter
        ReplaceInvitationActivity replace = AppDriver.open(settings, "更换邀请人", ReplaceInvitationActivity.class);
        assertTrue(AppDriver.shows(replace, "P001"));
        AppDriver.tap(replace.findViewById(R.id.txt_getVerficationCode));
        // The replace-inviter screen asks for its code with type 7; the cancellation screen below
        // uses type 8.
        assertEquals("7", AppDriver.last("/account/sendsms").params.get("type"));
        AppDriver.type(replace, R.id.et_replace_code, "1357");
        AppDriver.type(replace, R.id.et_replace_invitationCode, "NEW77");
        AppDriver.tap(replace, "确认更换");
        assertEquals("NEW77", AppDriver.last("/user/replace_verificationcode").params.get("code_invite"));
        assertEquals("更换成功！", AppDriver.toast());

        // Taobao authorisation from the settings, then the change of authorisation and its result screen
        AppDriver.tap(settings, "未授权");
        // Tapping "未授权" opens the URL from the gettaobaooauthurl reply through AlibcTrade, and
        // lastOpened() reads it back.
        assertEquals("https://oauth.taobao.example/a", lastOpened());
        AppDriver.tap(settings, "手机号");
        // The bind screen gets its own controller, built from the intent the settings started, so
        // that its lifecycle can be stepped by hand further down.
        ActivityController<ExchangeBindActivity> bind = Robolectric.buildActivity(ExchangeBindActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        // 13800000000 is masked to its first three and last four digits, giving 138****0000.
        assertTrue(AppDriver.shows(bind.get(), "您当前绑定的手机号为138****0000"));
        // The reply is swapped before authorising, so any later user-info fetch reports is_tb_bind
        // 1.
        app.reply("/account/get_userinfo", USER + "1}}");
        AppDriver.tap(bind.get().findViewById(R.id.tv_exchangeBind_tb));
        AppDriver.tap(AppDriver.popup().findViewById(R.id.tv_toTB));
        // change_mobile 1 marks the request made from the bind screen; the one from the settings
        // does not check it.
        assertEquals("1", AppDriver.last("/account/gettaobaooauthurl").params.get("change_mobile"));
        // Pausing, stopping, restarting and resuming imitates the user coming back from the Taobao
        // page. After settle() this leads to AuthorizationResultActivity.
        bind.pause().stop().restart().start().resume();
        StartApp.settle();
        AuthorizationResultActivity result = AppDriver.next(bind.get(), AuthorizationResultActivity.class);
        assertTrue(AppDriver.shows(result, "认证成功"));
        AppDriver.tap(result.findViewById(R.id.tv_authorizationResult_btn));
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Change the bound phone: the old number's code, then the new number with a password
        AppDriver.tap(bind.get().findViewById(R.id.tv_exchangeBind_phone));
        BindMobilePhoneActivity old = AppDriver.next(bind.get(), BindMobilePhoneActivity.class);
        AppDriver.tap(old.findViewById(R.id.txt_getVerficationCode));
        AppDriver.type(old, R.id.et_sms_code, "1111");
        AppDriver.tap(old, "下一步");
        // The first step of the change posts the old number together with the typed code.
        assertEquals("13800000000", AppDriver.last("/account/changemobilefirst").params.get("mobile"));
        ChangePhoneActivity change = AppDriver.next(old, ChangePhoneActivity.class);
        AppDriver.type(change, R.id.et_phoneNum, "13900000001");
        AppDriver.tap(change.findViewById(R.id.txt_getVerficationCode));
        assertEquals("13900000001", AppDriver.last("/account/sendsms").params.get("mobile"));
        AppDriver.type(change, R.id.et_sms_code, "2222");
        AppDriver.type(change, R.id.et_password, "abc12345");
        AppDriver.tap(change, "保存");
        Map<String, String> saved = AppDriver.last("/account/changemobilesave").params;
        assertEquals("13900000001", saved.get("mobile"));
        // The password is sent as the SHA-256 of a fixed prefix, the new mobile and the typed
        // password, joined with no separators.
        assertEquals(SHA256Util.getSHA256String("quark_blockchain13900000001abc12345"), saved.get("password"));
        // A saved phone change leaves no token and sends the user to LoginActivity.
        assertNull(MyApplication.mUser.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        // Cancel the account in three steps, after logging in again
        settings = settings();
        ExchangeBindActivity again = AppDriver.open(settings, "手机号", ExchangeBindActivity.class);
        // The bind screen's header right button is the way into cancellation.
        AppDriver.tap(again.findViewById(R.id.tv_header_02_right));
        CancellationActivity cancel = AppDriver.next(again, CancellationActivity.class);
        AppDriver.tap(cancel, "申请注销");
        // Until the agreement checkbox is ticked, "申请注销" only toasts.
        assertEquals("请阅读并同意账号注销协议！", AppDriver.toast());
        AppDriver.tap(cancel.findViewById(R.id.cb_cancellation));
        Cancellation1Activity code = AppDriver.open(cancel, "申请注销", Cancellation1Activity.class);
        assertTrue(AppDriver.shows(code, "138****0000"));
        AppDriver.tap(code.findViewById(R.id.txt_cancellation_getCode));
        assertEquals("8", AppDriver.last("/account/sendsms").params.get("type"));
        AppDriver.type(code, R.id.et_cancellation_code, "3333");
        AppDriver.tap(code, "确认注销");
        // The last cancellation step posts the typed code. Confirming on the screen that follows
        // clears the token and opens login.
        assertEquals("3333", AppDriver.last("/account/cancellation").params.get("code"));
        Cancellation2Activity done = AppDriver.next(code, Cancellation2Activity.class);
        AppDriver.tap(done, "确定");
        assertNull(MyApplication.mUser.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // Log out, after logging in again
        settings = settings();
        AppDriver.tap(settings, "退出登录");
        // The logout confirmation is the latest shown dialog. Confirming must send exactly one
        // loginout request and clear the token. It returns to MainActivity, not to LoginActivity.
        AppDriver.tap(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(1, AppDriver.sent("/account/loginout").size());
        assertEquals("退出成功", AppDriver.toast());
        assertNull(MyApplication.mUser.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's start with the sample user logged in, the My tab and its settings button. */
    private static MineSettingActivity settings() throws Exception {
        MainActivity main = AppDriver.myTab();
        return AppDriver.open(main, main.findViewById(R.id.img_my_setting), MineSettingActivity.class);
    }

    /**
     * Open requests are read in order, so the newest is the last element. An empty list would make
     * get(-1) throw IndexOutOfBoundsException.
     */
    private static String lastOpened() {
        List<AlibcTrade.OpenRequest> opened = AlibcTrade.getOpenRequests();
        return opened.get(opened.size() - 1).url;
    }
}
