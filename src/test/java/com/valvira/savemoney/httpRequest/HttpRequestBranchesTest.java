/*
 * Runs HttpRequest against BackendStandIn, which serves replies from a fresh temporary folder, so
 * each test writes its reply file first, sends one request and then reads the bean that onFailed
 * stored in failed. onSuccess fails the test outright. Restarting the server for each test keeps
 * its request record to that test's traffic.
 */
package com.valvira.savemoney.httpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valvira.savemoney.activity.account.LoginActivity;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.account.CurrentUserInfoBean;
import com.valvira.savemoney.bean.account.UserInfoBean;
import com.valvira.savemoney.tools.UserManageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;

/**
 * The reply handling HttpRequest rests on: code -1 logs out, an unparsable body is code 999, and
 * a login-only call without a token opens LoginActivity instead of sending.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestBranchesTest {
    /**
     * A new folder is made for each test. Reply files are named after the path, so
     * /account/get_userinfo is answered from account.get_userinfo.json.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private String base;
    private Activity activity;
    /**
     * Stays null until onFailed runs. waitFor polls it, and the login test checks it without
     * waiting.
     */
    private final AtomicReference<BaseBean> failed = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port. base is the returned url that the request paths are appended
        // to.
        base = BackendStandIn.start(0, data.getRoot());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void codeMinusOneDropsTheStoredUser() throws Exception {
        reply("account.get_userinfo.json", "{\"code\":-1,\"msg\":\"token expired\"}");
        UserInfoBean user = new UserInfoBean();
        user.setToken("old-token");
        // The token is put in both places so the test can show that code -1 clears the stored copy
        // as well as mUser.
        UserManageUtil.setUserInfo(activity, user);
        MyApplication.mUser = user;

        get("/account/get_userinfo", CurrentUserInfoBean.class, true);
        HttpRequestTest.waitFor(failed);

        assertEquals(-1, failed.get().code);
        assertNull(MyApplication.mUser.getToken());
        assertNull(UserManageUtil.getUserInfo(activity).getToken());
    }

    @Test
    public void bodyThatDoesNotParseGivesCode999() throws Exception {
        reply("goods.king.json", "this is not json");

        get("/goods/king", BaseBean.class, false);
        HttpRequestTest.waitFor(failed);

        assertEquals(999, failed.get().code);
    }

    @Test
    public void needLoginWithoutTokenOpensLoginAndSendsNothing() throws Exception {
        // A new bean carries no token, so the needLogin call has none to send.
        MyApplication.mUser = new UserInfoBean();

        new HttpRequest(activity).toPostRequest(base + "/account/loginout", this, new HashMap<>(),
                BaseBean.class, callback(), true, activity);
        // waitFor is not used here. The sleep gives a request that should never be sent time to
        // arrive, then one idle runs the posted activity start and onFailed.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // onFailed still runs even though nothing was sent.
        assertTrue(failed.get() != null);
        assertTrue(BackendStandIn.requests().isEmpty());
    }

    /**
     * Writes body as UTF-8 under the reply file name, replacing any earlier file of that name.
     */
    private void reply(String file, String body) throws Exception {
        Files.write(new File(data.getRoot(), file).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends a GET through toGetRequest_T with no parameters. needLogin decides whether a missing
     * token stops the call.
     */
    private void get(String path, Class<? extends BaseBean> bean, boolean needLogin) {
        new HttpRequest(activity).toGetRequest_T(base + path, this, new HashMap<>(), bean, callback(),
                needLogin, activity);
    }

    private HttpCallBack callback() {
        return new HttpCallBack() {
            @Override
            public void onSuccess(BaseBean bean) {
                fail("onSuccess");
            }

            @Override
            public void onFailed(BaseBean bean) {
                failed.set(bean);
            }
        };
    }
}
