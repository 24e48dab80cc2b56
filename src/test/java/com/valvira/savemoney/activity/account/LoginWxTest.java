/*
 * Drives the WeChat login. AppDriver.weChat collects the requests the app hands the SDK, and
 * weChatAnswers feeds an SDK response in through WXEntryActivity. A cancelled answer must start
 * nothing and send no login. A good answer sends the user back to LoginActivity with a new intent,
 * which posts the WeChat code to /account/loginbywx and keeps the returned user. The LoginActivity
 * controller is kept so that the new intent reaches the same instance.
 */
package com.valvira.savemoney.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.tools.UserManageUtil;
import com.valvira.savemoney.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** WeChat login, the SDK's answer coming back through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginWxTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void weChatAnswersWithACodeAndTheUserIsLoggedIn() throws Exception {
        app.reply("/account/loginbywx", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"token\":\"wx-token-9\",\"phone\":\"13900000009\",\"uid\":\"909\"}}");
        // The list fills as the app sends SDK requests: index 0 comes from the first tap and index
        // 1 from the second.
        List<BaseReq> sent = AppDriver.weChat();
        MainActivity main = StartApp.launch();
        AppDriver.tap(main.findViewById(R.id.bottom_04));
        // LoginActivity is built from the intent the My tab started.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        StartApp.settle();

        AppDriver.tap(login.get(), "微信登录");
        // The first tap asks WeChat for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user cancel must start nothing and must never reach the login endpoint.
        AppDriver.weChatAnswers(cancelled, WXEntryActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(AppDriver.last("/account/loginbywx"));

        AppDriver.tap(login.get(), "微信登录");
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.code = "wx-code-42";
        // The answer carries the state of the request it replies to, the second one.
        ok.state = ((SendAuth.Req) sent.get(1)).state;
        AppDriver.weChatAnswers(ok, WXEntryActivity.class);
        // WXEntryActivity passes the code on by starting LoginActivity. The intent is taken from
        // main's shadow and handed to the existing LoginActivity through newIntent.
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        login.newIntent(back);
        StartApp.settle();

        // The code from the SDK answer is what goes to /account/loginbywx.
        assertEquals("wx-code-42", AppDriver.last("/account/loginbywx").params.get("code"));
        assertEquals("wx-token-9", MyApplication.mUser.getToken());
        assertEquals("wx-token-9", UserManageUtil.getUserInfo(main).getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
