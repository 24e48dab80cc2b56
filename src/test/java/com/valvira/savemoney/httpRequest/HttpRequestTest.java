/*
 * Sends one POST through HttpRequest to BackendStandIn on its default data folder and waits for
 * onSuccess. It then checks both sides: the bean parsed from the kept login reply, and the single
 * recorded request with the token, nonce, timestamp and signature that HttpRequest added. waitFor
 * is shared with HttpRequestBranchesTest.
 */
package com.valvira.savemoney.httpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.Gson;
import com.valvira.savemoney.base.MyApplication;
import com.valvira.savemoney.bean.BaseBean;
import com.valvira.savemoney.bean.account.UserInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;
import stren.Stren;

/**
 * One signed POST through HttpRequest and OkGo to the backend stand-in and its sample login reply.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * start already stops a running server itself; this stop frees the port after the last test.
     */
    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void signedPostReachesOnSuccessWithTheParsedBean() throws Exception {
        // Takes the folder from the savemoney.backend.data property, else stubs/backend/data
        // relative to the working directory, so the reply file must exist there.
        String base = BackendStandIn.start(0);
        UserInfoBean user = new UserInfoBean();
        user.setToken("token-1");
        // This token is what shows up as the token parameter in the recorded request.
        MyApplication.mUser = user;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Insertion order matters because the signature is checked against the Gson JSON of this
        // same map.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", "13800000000");
        params.put("code", "1234");
        AtomicReference<BaseBean> success = new AtomicReference<>();

        new HttpRequest(activity).toPostRequest(base + "/account/loginbymobile", this, params,
                UserInfoBean.class, new HttpCallBack() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        success.set(bean);
                    }

                    @Override
                    public void onFailed(BaseBean bean) {
                        fail("onFailed code " + bean.code + " " + bean.msg);
                    }
                }, false, activity);
        waitFor(success);

        UserInfoBean data = (UserInfoBean) success.get().data;
        assertEquals("sample-token-0001", data.getToken());
        assertEquals("AB12CD", data.getUserinfo().getInvite_code());

        // Exactly one request, so no retry or extra call was made.
        List<BackendStandIn.Request> sent = BackendStandIn.requests();
        assertEquals(1, sent.size());
        BackendStandIn.Request request = sent.get(0);
        assertEquals("POST", request.method);
        assertEquals("/account/loginbymobile", request.path);
        Map<String, String> got = request.params;
        assertEquals("13800000000", got.get("mobile"));
        assertEquals("token-1", got.get("token"));
        // Ten digits means whole seconds, not milliseconds.
        assertTrue(got.get("nonce").matches("[A-Za-z0-9]{32}"));
        assertTrue(got.get("timestamp").matches("\\d{10}"));
        // The signature covers every other parameter, in the order they were put.
        String signature = params.remove("signature");
        // HttpRequest added its fields to this very map. With signature removed, the map holds
        // mobile, code and the added fields in put order, and Stren.code over its JSON and the
        // sent timestamp must give the sent signature.
        assertEquals(Stren.code(new Gson().toJson(params), got.get("timestamp")), got.get("signature"));
        assertEquals(signature, got.get("signature"));
    }

    // Lets OkHttp's thread hand over to the main looper until ref is set.
    static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        // Gives the callback ten seconds before the test fails.
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null) {
            if (System.currentTimeMillis() > end) fail("no callback");
            // The sleep lets the network thread work, then idle runs whatever it posted to the
            // main looper, where the callbacks arrive.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ref.get());
    }
}
