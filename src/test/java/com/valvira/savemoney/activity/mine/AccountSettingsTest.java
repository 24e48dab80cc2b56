package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.valvira.savemoney.Jobs;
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

/** Job 10: the account in the settings: inviter, Taobao authorisation, bound phone, cancellation, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AccountSettingsTest {

    private static final String USER = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"nickname\":\"示例用户\",\"avatar\":\"\",\"phone\":\"13800000000\","
            + "\"parent_code\":\"P001\",\"isCanRestParent\":1,\"is_logOff\":0,\"is_tb_bind\":";

    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void theUserKeepsTheAccountInTheSettings() throws Exception {
        jobs.reply("/account/get_userinfo", USER + "0}}");
        jobs.replyOk("/user/replace_verificationcode", "/taotao_isoath", "/account/changemobilefirst",
                "/account/changemobilesave", "/account/cancellation", "/account/loginout");
        jobs.reply("/account/gettaobaooauthurl", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"https://oauth.taobao.example/a\"}}");
        MineSettingActivity settings = settings();

        // Replace the inviter
        ReplaceInvitationActivity replace = Jobs.open(settings, "更换邀请人", ReplaceInvitationActivity.class);
        assertTrue(Jobs.shows(replace, "P001"));
        Jobs.tap(replace.findViewById(R.id.txt_getVerficationCode));
        assertEquals("7", Jobs.last("/account/sendsms").params.get("type"));
        Jobs.type(replace, R.id.et_replace_code, "1357");
        Jobs.type(replace, R.id.et_replace_invitationCode, "NEW77");
        Jobs.tap(replace, "确认更换");
        assertEquals("NEW77", Jobs.last("/user/replace_verificationcode").params.get("code_invite"));
        assertEquals("更换成功！", Jobs.toast());

        // Taobao authorisation from the settings, then the change of authorisation and its result screen
        Jobs.tap(settings, "未授权");
        assertEquals("https://oauth.taobao.example/a", lastOpened());
        Jobs.tap(settings, "手机号");
        ActivityController<ExchangeBindActivity> bind = Robolectric.buildActivity(ExchangeBindActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        assertTrue(Jobs.shows(bind.get(), "您当前绑定的手机号为138****0000"));
        jobs.reply("/account/get_userinfo", USER + "1}}");
        Jobs.tap(bind.get().findViewById(R.id.tv_exchangeBind_tb));
        Jobs.tap(Jobs.popup().findViewById(R.id.tv_toTB));
        assertEquals("1", Jobs.last("/account/gettaobaooauthurl").params.get("change_mobile"));
        bind.pause().stop().restart().start().resume();
        StartApp.settle();
        AuthorizationResultActivity result = Jobs.next(bind.get(), AuthorizationResultActivity.class);
        assertTrue(Jobs.shows(result, "认证成功"));
        Jobs.tap(result.findViewById(R.id.tv_authorizationResult_btn));
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Change the bound phone: the old number's code, then the new number with a password
        Jobs.tap(bind.get().findViewById(R.id.tv_exchangeBind_phone));
        BindMobilePhoneActivity old = Jobs.next(bind.get(), BindMobilePhoneActivity.class);
        Jobs.tap(old.findViewById(R.id.txt_getVerficationCode));
        Jobs.type(old, R.id.et_sms_code, "1111");
        Jobs.tap(old, "下一步");
        assertEquals("13800000000", Jobs.last("/account/changemobilefirst").params.get("mobile"));
        ChangePhoneActivity change = Jobs.next(old, ChangePhoneActivity.class);
        Jobs.type(change, R.id.et_phoneNum, "13900000001");
        Jobs.tap(change.findViewById(R.id.txt_getVerficationCode));
        assertEquals("13900000001", Jobs.last("/account/sendsms").params.get("mobile"));
        Jobs.type(change, R.id.et_sms_code, "2222");
        Jobs.type(change, R.id.et_password, "abc12345");
        Jobs.tap(change, "保存");
        Map<String, String> saved = Jobs.last("/account/changemobilesave").params;
        assertEquals("13900000001", saved.get("mobile"));
        assertEquals(SHA256Util.getSHA256String("quark_blockchain13900000001abc12345"), saved.get("password"));
        assertNull(MyApplication.mUser.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        // Cancel the account in three steps, after logging in again
        settings = settings();
        ExchangeBindActivity again = Jobs.open(settings, "手机号", ExchangeBindActivity.class);
        Jobs.tap(again.findViewById(R.id.tv_header_02_right));
        CancellationActivity cancel = Jobs.next(again, CancellationActivity.class);
        Jobs.tap(cancel, "申请注销");
        assertEquals("请阅读并同意账号注销协议！", Jobs.toast());
        Jobs.tap(cancel.findViewById(R.id.cb_cancellation));
        Cancellation1Activity code = Jobs.open(cancel, "申请注销", Cancellation1Activity.class);
        assertTrue(Jobs.shows(code, "138****0000"));
        Jobs.tap(code.findViewById(R.id.txt_cancellation_getCode));
        assertEquals("8", Jobs.last("/account/sendsms").params.get("type"));
        Jobs.type(code, R.id.et_cancellation_code, "3333");
        Jobs.tap(code, "确认注销");
        assertEquals("3333", Jobs.last("/account/cancellation").params.get("code"));
        Cancellation2Activity done = Jobs.next(code, Cancellation2Activity.class);
        Jobs.tap(done, "确定");
        assertNull(MyApplication.mUser.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

        // Log out, after logging in again
        settings = settings();
        Jobs.tap(settings, "退出登录");
        Jobs.tap(Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(1, Jobs.sent("/account/loginout").size());
        assertEquals("退出成功", Jobs.toast());
        assertNull(MyApplication.mUser.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The app's start with the sample user logged in, the My tab and its settings button. */
    private static MineSettingActivity settings() throws Exception {
        MainActivity main = Jobs.myTab();
        return Jobs.open(main, main.findViewById(R.id.img_my_setting), MineSettingActivity.class);
    }

    private static String lastOpened() {
        List<AlibcTrade.OpenRequest> opened = AlibcTrade.getOpenRequests();
        return opened.get(opened.size() - 1).url;
    }
}
