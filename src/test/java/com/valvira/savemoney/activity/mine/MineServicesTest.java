/*
 * Covers the services reached from the My tab: applying for an exclusive code, about with its
 * agreement and feedback, finding back orders, the consultant, customer service and the tutorial.
 * Each section taps an entry on the same MainActivity and checks the request sent, the toast, the
 * clipboard or the started web page. service() opens a screen from the service grid. web() checks
 * and consumes the intent of the page just opened. assertSigned() recomputes a request's signature
 * from its other parameters.
 */
package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valvira.savemoney.BuildConfig;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.activity.MainActivity;
import com.valvira.savemoney.activity.PublicWebViewActivity1;
import com.valvira.savemoney.activity.minevipdetail.TutorialActivity;
import com.valvira.savemoney.activity.other.CustomerServiceActivity;
import com.valvira.savemoney.fragment.MyTabTest;
import com.valvira.savemoney.httpRequest.API;
import com.valvira.savemoney.httpRequest.LocalAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendStandIn;
import stren.Stren;

/** Exclusive code, about and feedback, back orders, consultant, customer service and tutorial from the My tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MineServicesTest {
    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void myTabServicesSendAndShowWhatTheUserGives() throws Exception {
        app.reply("/account/get_userinfo", MyTabTest.user("小明", 0));
        // With this count reply the apply form is shown, as the isShown check requires.
        app.reply("/account/getexclusivenum", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"num\":25,\"min_num\":20}}");
        app.replyOk("/account/setexclusive", "/account/userfeedback", "/account/findorder");
        app.reply("/active/gettopwx", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"wx\":\"guwen_01\",\"wx_qr\":\"http://127.0.0.1/qr.png\"}}");
        MainActivity main = AppDriver.myTab();

        AppDriver.tap(main.findViewById(R.id.img_my_applyWord));
        ApplyUniqueCodeActivity apply = AppDriver.next(main, ApplyUniqueCodeActivity.class);
        assertTrue(apply.findViewById(R.id.ll_Apply).isShown());
        AppDriver.type(apply, R.id.et_Invite_code, "VIP-88");
        AppDriver.tap(apply.findViewById(R.id.tv_goCommitApply));
        // A hyphen is refused with a toast. "省钱VIP88", made of Chinese characters, letters and
        // digits, is accepted and sent as invite_code.
        assertEquals("只能输入数字、字母或汉字", AppDriver.toast());
        AppDriver.type(apply, R.id.et_Invite_code, "省钱VIP88");
        AppDriver.tap(apply.findViewById(R.id.tv_goCommitApply));
        assertEquals("省钱VIP88", AppDriver.last("/account/setexclusive").params.get("invite_code"));
        assertEquals("申请成功", AppDriver.toast());

        AboutUsActivity about = service(main, "关于我们", AboutUsActivity.class);
        assertTrue(AppDriver.shows(about, "Version " + BuildConfig.VERSION_NAME));
        AppDriver.tap(about.findViewById(R.id.tv_about_agreement));
        // The agreement opens PublicWebViewActivity1 with the registration page constant as its
        // URL.
        assertEquals(LocalAPI.H5_REGISTRATION, web(about, "惠享生活用户协议"));
        AppDriver.tap(about, "意见反馈");
        OpinionActivity opinion = AppDriver.next(about, OpinionActivity.class);
        AppDriver.tap(opinion, "提交");
        assertEquals("您想说点什么？", AppDriver.toast());
        AppDriver.type(opinion, R.id.et_opinionContent, "返利到账能再快一点吗");
        AppDriver.tap(opinion, "提交");
        assertEquals("返利到账能再快一点吗", AppDriver.last("/account/userfeedback").params.get("content"));
        assertEquals("提交成功", AppDriver.toast());

        BackOrdersActivity back = service(main, "找回订单", BackOrdersActivity.class);
        // The search view is looked up once, inside the prompt view's parent, and the same view is
        // tapped for all three searches.
        View search = AppDriver.find((View) back.findViewById(R.id.tv_backOrder_prompt).getParent(), "找回订单");
        // Switching to the second tab makes findorder send source 8.
        AppDriver.tap(((TabLayout) back.findViewById(R.id.tabs_backOrder)).getTabAt(1).view);
        AppDriver.tap(search);
        assertEquals("请输入要找回的订单编号！", AppDriver.toast());
        AppDriver.type(back, R.id.et_tbOrder_sn, "880011223344");
        AppDriver.tap(search);
        assertEquals("8", AppDriver.last("/account/findorder").params.get("source"));
        assertEquals("880011223344", AppDriver.last("/account/findorder").params.get("order_sn"));
        assertEquals("找回成功", AppDriver.toast());
        // A second number shows the field is read again on every tap. That request is then checked
        // for a valid signature.
        AppDriver.type(back, R.id.et_tbOrder_sn, "880011223355");
        AppDriver.tap(search);
        assertEquals("880011223355", AppDriver.last("/account/findorder").params.get("order_sn"));
        assertSigned(AppDriver.last("/account/findorder"));

        ConsultantActivity consultant = service(main, "咨询顾问", ConsultantActivity.class);
        // The consultant screen shows the wx value of the gettopwx reply, and the copy button puts
        // it on the clipboard.
        assertTrue(AppDriver.shows(consultant, "微信号：guwen_01"));
        AppDriver.tap(consultant.findViewById(R.id.tv_copyWxNum));
        assertEquals("guwen_01", AppDriver.clipboard());

        AppDriver.tap(main.findViewById(R.id.ll_my_vipCenter_1));
        CustomerServiceActivity service = AppDriver.next(main, CustomerServiceActivity.class);
        AppDriver.tap(service, "复制客服微信号");
        // Customer service copies the str_serviceCode string resource, not a value from any reply.
        assertEquals(service.getString(R.string.str_serviceCode), AppDriver.clipboard());
        assertEquals("复制成功", AppDriver.toast());

        AppDriver.tap(main.findViewById(R.id.ll_my_vipCenter_2));
        TutorialActivity tutorial = AppDriver.next(main, TutorialActivity.class);
        AppDriver.tap(tutorial, "如何邀请好友");
        // The tutorial entry opens the web screen with an image URL built on API.BASE_URL_IMG.
        assertEquals(API.BASE_URL_IMG + "ic_study1.png", web(tutorial, "如何邀请好友注册优惠购合伙人"));
    }

    /** Taps the row of the My tab's service grid captioned title; the screen it opens. */
    private static <T extends Activity> T service(MainActivity main, String title, Class<T> type) throws InterruptedException {
        // The caption's parent is tapped, that is, the grid cell that holds the caption.
        return AppDriver.open(main, (View) AppDriver.find(main.findViewById(R.id.rv_my_server), title).getParent(), type);
    }

    /** The web page that from opened, checked to carry title; its URL. */
    private static String web(Activity from, String title) {
        // getNextStartedActivity removes the intent it returns. Each web() call must therefore
        // follow the tap that opened the page, and must not run twice for one tap.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PublicWebViewActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("webTitle"));
        return intent.getStringExtra("webUrl");
    }

    /** The request's signature covers the other parameters it carries, as the backend checks it. */
    private static void assertSigned(BackendStandIn.Request sent) {
        // The LinkedHashMap copy keeps the order of sent.params, which decides the Gson JSON. The
        // signature is removed first, so it is not part of the signed text, and the timestamp
        // passed to Stren.code comes from the remaining parameters.
        Map<String, String> params = new LinkedHashMap<>(sent.params);
        String signature = params.remove("signature");
        assertEquals(Stren.code(new Gson().toJson(params), params.get("timestamp")), signature);
    }
}
