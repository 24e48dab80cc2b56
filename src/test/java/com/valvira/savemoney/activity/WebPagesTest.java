/*
 * Logs in, launches MainActivity and opens each entry of the home type grid by its title, checking
 * the page it starts. These are the sign-in web page with its JS bridge and a WeChat payment, the
 * X5 fuel page with an address built from the server reply and an extra header, and the DangDang
 * page with its notes popup. The Meituan page is checked with sharing and its coupon, and the Ele
 * takeout page with its token copied and its coupon opened. All replies are set before launch, and
 * AppDriver.weChat collects the requests sent to WeChat in order.
 */
package com.valvira.savemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvira.savemoney.AppDriver;
import com.valvira.savemoney.R;
import com.valvira.savemoney.StartApp;
import com.valvira.savemoney.activity.other.DangDWebviewActivity;
import com.valvira.savemoney.activity.other.MeituanActivity;
import com.valvira.savemoney.activity.other.ele.EleActivity;
import com.valvira.savemoney.activity.other.ele.EleTakeActivity;
import com.valvira.savemoney.httpRequest.LocalAPI;
import com.valvira.savemoney.listener.JsInterface;
import com.valvira.savemoney.listener.WebPageNavigationJsObject;
import com.valvira.savemoney.view.X5WebView;
import com.valvira.savemoney.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stren.Stren;

/** The web pages and takeout pages opened from the home page's type grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WebPagesTest {

    @Rule
    public AppDriver app = new AppDriver();

    @Test
    public void theHomeGridOpensTheWebAndTakeoutPages() throws Exception {
        // Five grid entries; AppDriver.open finds each one by its title text, and only the
        // DangDang entry carries its own url.
        app.reply("/goods/king", "{\"code\":0,\"msg\":\"ok\",\"data\":["
                + "{\"id\":\"1\",\"icon\":\"\",\"title\":\"签到有奖\",\"name\":\"签到有奖\",\"skip\":1},"
                + "{\"id\":\"2\",\"icon\":\"\",\"title\":\"加油85折\",\"name\":\"加油\",\"skip\":1},"
                + "{\"id\":\"3\",\"icon\":\"\",\"title\":\"当当\",\"name\":\"当当\",\"url\":\"https://m.dangdang.example/\",\"skip\":1},"
                + "{\"id\":\"4\",\"icon\":\"\",\"title\":\"美团外卖\",\"name\":\"美团外卖\",\"skip\":1},"
                + "{\"id\":\"5\",\"icon\":\"\",\"title\":\"饿了么\",\"name\":\"饿了么\",\"skip\":1}]}");
        // The host, platform_type and auth_code of this reply are joined into the fuel page's
        // address asserted below.
        app.reply("/goods/gasstation/13800000000", "{\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"host\":\"https://fuel.example/\",\"platform_type\":\"92\",\"auth_code\":\"AC7\"}}");
        // One takeout reply serves both Meituan and Ele: click_url is the coupon page for both,
        // and ambush is the token that Ele copies.
        app.reply("/get_takeout_info", "{\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"click_url\":\"https://takeout.example/c\",\"ambush\":\"￥ELE777￥\",\"wx_qrcode_url\":\"\"}}");
        // Taken before any action so it sees every request: index 0 will be the payment and index
        // 1 the share.
        List<BaseReq> weChat = AppDriver.weChat();
        // Logged in before launch, so the sign-in URL carries the session token.
        AppDriver.logIn();
        MainActivity main = StartApp.launch();

        // The sign-in page with the user's token, its JS bridge, and a WeChat payment the page asks for
        PublicWebViewActivity1 page = AppDriver.open(main, "签到有奖", PublicWebViewActivity1.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView1));
        // Only the prefix is fixed, since the timestep value follows it.
        assertTrue(web.getLastLoadedUrl().startsWith(LocalAPI.H5_SIGNIN + "?token=sample-token-0001&timestep="));
        JsInterface bridge = (JsInterface) web.getJavascriptInterface("androidExecuteJs");
        bridge.changeTitle("每日签到");
        // appSign answers the page by evaluating getAppSign with the result of Stren.code on the
        // same two arguments.
        bridge.appSign("a=1", "1700000000");
        StartApp.settle();
        assertTrue(AppDriver.shows(page, "每日签到"));
        assertEquals("getAppSign(\"" + Stren.code("a=1", "1700000000") + "\");", web.getLastEvaluatedJavascript());
        // The payment JSON's prepayid reaches the WeChat PayReq once settle has run the bridge
        // call.
        bridge.wxPay(20, "{\"partnerid\":\"P1\",\"prepayid\":\"WX42\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        StartApp.settle();
        assertEquals("WX42", ((PayReq) weChat.get(0)).prepayId);
        // A new PayResp has errCode 0, which the page receives as success through pageToPaySucc.
        AppDriver.weChatAnswers(new PayResp(), WXPayEntryActivity.class);
        assertEquals("pageToPaySucc(\"0\",\"支付成功\")", web.getLastEvaluatedJavascript());

        // The fuel page (X5) gets its address from the server and sends the page's header with the next page
        X5WebViewActivity fuel = AppDriver.open(main, "加油85折", X5WebViewActivity.class);
        X5WebView x5 = fuel.findViewById(R.id.x5webView);
        ShadowWebView x5web = shadowOf((WebView) x5.getView());
        assertEquals("https://fuel.example/redirection/todo/?platformType=92&authCode=AC7", x5web.getLastLoadedUrl());
        ((WebPageNavigationJsObject) x5web.getJavascriptInterface("czb")).setExtraInfoHead("czb-token", "T9");
        x5web.getWebViewClient().shouldOverrideUrlLoading((WebView) x5.getView(), "https://fuel.example/station/3");
        assertEquals("https://fuel.example/station/3", x5web.getLastLoadedUrl());
        assertEquals("T9", x5web.getLastAdditionalHttpHeaders().get("czb-token"));

        // DangDang: its page and the notes popup, whose items 0 and 2 start open and item 1 closed
        DangDWebviewActivity dang = AppDriver.open(main, "当当", DangDWebviewActivity.class);
        assertEquals("https://m.dangdang.example/", shadowOf((WebView) dang.findViewById(R.id.webView_dangd)).getLastLoadedUrl());
        AppDriver.tap(dang, "查看说明");
        PopupWindow notes = shadowOf(dang.getApplication()).getLatestPopupWindow();
        View pop = notes.getContentView();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.img_dd_0).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.img_dd_1).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.img_dd_2).getVisibility());
        // Tapping a title toggles its item, so item 0 closes and item 1 opens.
        AppDriver.tap(pop.findViewById(R.id.tv_dd_0));
        AppDriver.tap(pop.findViewById(R.id.tv_dd_1));
        assertEquals(View.GONE, pop.findViewById(R.id.img_dd_0).getVisibility());
        assertEquals(View.VISIBLE, pop.findViewById(R.id.img_dd_1).getVisibility());
        // Tapping the area under the notes dismisses the popup.
        AppDriver.tap(pop.findViewById(R.id.rl_dang_under));
        assertFalse(notes.isShowing());

        // Meituan: its poster shared to WeChat, its coupon opened as a web page
        MeituanActivity meituan = AppDriver.open(main, "美团外卖", MeituanActivity.class);
        // Meituan asks for its takeout info with type 2.
        assertEquals("2", AppDriver.last("/get_takeout_info").params.get("type"));
        AppDriver.tap(meituan.findViewById(R.id.img_mt_share));
        // The share popup's friend option sends a SendMessageToWX request that carries the poster
        // as an image.
        AppDriver.tap(AppDriver.popup().findViewById(R.id.tv_share_friend));
        assertTrue(((SendMessageToWX.Req) weChat.get(1)).message.mediaObject instanceof WXImageObject);
        AppDriver.tap(meituan.findViewById(R.id.img_mt_couponRedemption));
        // The coupon opens PublicWebViewActivity1 at click_url, with the page showing the Meituan
        // entry's name.
        PublicWebViewActivity1 coupon = AppDriver.next(meituan, PublicWebViewActivity1.class);
        assertEquals("https://takeout.example/c", shadowOf((WebView) coupon.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(AppDriver.shows(coupon, "美团外卖"));

        // Ele: the takeout red packet, its token copied and its coupon opened through Alibc
        EleActivity ele = AppDriver.open(main, "饿了么", EleActivity.class);
        EleTakeActivity take = AppDriver.open(ele, "外卖红包", EleTakeActivity.class);
        // Opening the red packet asks for the takeout info with eleme_type 1.
        assertEquals("1", AppDriver.last("/get_takeout_info").params.get("eleme_type"));
        AppDriver.tap(take.findViewById(R.id.img_ele_copy));
        assertEquals("口令已复制到粘贴板！", AppDriver.toast());
        // The clipboard holds the ambush value exactly as the reply gave it.
        assertEquals("￥ELE777￥", AppDriver.clipboard());
        AppDriver.tap(take.findViewById(R.id.img_ele_couponRedemption));
        // The last of AlibcTrade's open requests is the coupon tap, and it opens click_url.
        List<AlibcTrade.OpenRequest> opened = AlibcTrade.getOpenRequests();
        assertEquals("https://takeout.example/c", opened.get(opened.size() - 1).url);
    }
}
