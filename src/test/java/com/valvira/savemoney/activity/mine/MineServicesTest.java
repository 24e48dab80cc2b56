package com.valvira.savemoney.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valvira.savemoney.BuildConfig;
import com.valvira.savemoney.Jobs;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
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

/** Job 27: exclusive code, about and feedback, back orders, consultant, customer service and tutorial from the My tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class MineServicesTest {
    @Rule
    public Jobs jobs = new Jobs();

    @Test
    public void myTabServicesSendAndShowWhatTheUserGives() throws Exception {
        jobs.reply("/account/get_userinfo", MyTabTest.user("小明", 0));
        jobs.reply("/account/getexclusivenum", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"num\":25,\"min_num\":20}}");
        MyTabTest.ok(jobs, "/account/setexclusive", "/account/userfeedback", "/account/findorder");
        jobs.reply("/active/gettopwx", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"wx\":\"guwen_01\",\"wx_qr\":\"http://127.0.0.1/qr.png\"}}");
        MainActivity main = MyTabTest.myTab();

        Jobs.tap(main.findViewById(R.id.img_my_applyWord));
        ApplyUniqueCodeActivity apply = Jobs.next(main, ApplyUniqueCodeActivity.class);
        assertTrue(apply.findViewById(R.id.ll_Apply).isShown());
        ((EditText) apply.findViewById(R.id.et_Invite_code)).setText("VIP-88");
        Jobs.tap(apply.findViewById(R.id.tv_goCommitApply));
        assertEquals("只能输入数字、字母或汉字", MyTabTest.toast());
        ((EditText) apply.findViewById(R.id.et_Invite_code)).setText("省钱VIP88");
        Jobs.tap(apply.findViewById(R.id.tv_goCommitApply));
        assertEquals("省钱VIP88", Jobs.last("/account/setexclusive").params.get("invite_code"));
        assertEquals("申请成功", MyTabTest.toast());

        AboutUsActivity about = service(main, "关于我们", AboutUsActivity.class);
        assertTrue(Jobs.shows(about, "Version " + BuildConfig.VERSION_NAME));
        Jobs.tap(about.findViewById(R.id.tv_about_agreement));
        assertEquals(LocalAPI.H5_REGISTRATION, web(about, "惠享生活用户协议"));
        Jobs.tap(Jobs.find(about.getWindow().getDecorView(), "意见反馈"));
        OpinionActivity opinion = Jobs.next(about, OpinionActivity.class);
        Jobs.tap(Jobs.find(opinion.getWindow().getDecorView(), "提交"));
        assertEquals("您想说点什么？", MyTabTest.toast());
        ((EditText) opinion.findViewById(R.id.et_opinionContent)).setText("返利到账能再快一点吗");
        Jobs.tap(Jobs.find(opinion.getWindow().getDecorView(), "提交"));
        assertEquals("返利到账能再快一点吗", Jobs.last("/account/userfeedback").params.get("content"));
        assertEquals("提交成功", MyTabTest.toast());

        BackOrdersActivity back = service(main, "找回订单", BackOrdersActivity.class);
        View search = Jobs.find((View) back.findViewById(R.id.tv_backOrder_prompt).getParent(), "找回订单");
        Jobs.tap(((TabLayout) back.findViewById(R.id.tabs_backOrder)).getTabAt(1).view);
        Jobs.tap(search);
        assertEquals("请输入要找回的订单编号！", MyTabTest.toast());
        ((EditText) back.findViewById(R.id.et_tbOrder_sn)).setText("880011223344");
        Jobs.tap(search);
        assertEquals("8", Jobs.last("/account/findorder").params.get("source"));
        assertEquals("880011223344", Jobs.last("/account/findorder").params.get("order_sn"));
        assertEquals("找回成功", MyTabTest.toast());
        ((EditText) back.findViewById(R.id.et_tbOrder_sn)).setText("880011223355");
        Jobs.tap(search);
        assertEquals("880011223355", Jobs.last("/account/findorder").params.get("order_sn"));
        assertSigned(Jobs.last("/account/findorder"));

        ConsultantActivity consultant = service(main, "咨询顾问", ConsultantActivity.class);
        assertTrue(Jobs.shows(consultant, "微信号：guwen_01"));
        Jobs.tap(consultant.findViewById(R.id.tv_copyWxNum));
        assertEquals("guwen_01", clip(consultant));

        Jobs.tap(main.findViewById(R.id.ll_my_vipCenter_1));
        CustomerServiceActivity service = Jobs.next(main, CustomerServiceActivity.class);
        Jobs.tap(Jobs.find(service.getWindow().getDecorView(), "复制客服微信号"));
        assertEquals(service.getString(R.string.str_serviceCode), clip(service));
        assertEquals("复制成功", MyTabTest.toast());

        Jobs.tap(main.findViewById(R.id.ll_my_vipCenter_2));
        TutorialActivity tutorial = Jobs.next(main, TutorialActivity.class);
        Jobs.tap(Jobs.find(tutorial.getWindow().getDecorView(), "如何邀请好友"));
        assertEquals(API.BASE_URL_IMG + "ic_study1.png", web(tutorial, "如何邀请好友注册优惠购合伙人"));
    }

    /** Taps the row of the My tab's service grid captioned title, scrolled into view; the screen it opens. */
    private static <T extends Activity> T service(MainActivity main, String title, Class<T> type) throws InterruptedException {
        View row = (View) Jobs.find(main.findViewById(R.id.rv_my_server), title).getParent();
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        StartApp.settle();
        Jobs.tap(row);
        return Jobs.next(main, type);
    }

    /** The web page that from opened, checked to carry title; its URL. */
    private static String web(Activity from, String title) {
        Intent intent = MyTabTest.opened(from);
        assertEquals(PublicWebViewActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("webTitle"));
        return intent.getStringExtra("webUrl");
    }

    /** The request's signature covers the other parameters it carries, as the backend checks it. */
    private static void assertSigned(BackendStandIn.Request sent) {
        Map<String, String> params = new LinkedHashMap<>(sent.params);
        String signature = params.remove("signature");
        assertEquals(Stren.code(new Gson().toJson(params), params.get("timestamp")), signature);
    }

    private static String clip(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
